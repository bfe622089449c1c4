/* Stand-in for Google Play services' BitmapDescriptorFactory, which needs Play services on the device; not the real library. */
package com.google.android.gms.maps.model;

/**
 * Creates marker icons.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * @param resourceId a drawable or mipmap resource id
     * @return an icon showing that resource
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        // Works before any map exists, unlike Google Maps, whose factory must be initialized
        // first.
        return new BitmapDescriptor(resourceId);
    }
}
