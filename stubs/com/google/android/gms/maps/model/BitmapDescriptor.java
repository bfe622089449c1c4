/* Stand-in for Google Play services' BitmapDescriptor, which needs Play services on the device; not the real library. */
package com.google.android.gms.maps.model;

/**
 * A marker icon, held as a drawable resource id.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
