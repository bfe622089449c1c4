/* Stand-in for Google Play services' MarkerOptions, which needs Play services on the device; not the real library. */
package com.google.android.gms.maps.model;

/**
 * Settings for a marker passed to GoogleMap.addMarker.
 */
public final class MarkerOptions {

    /**
     * Never read, so markers without a position are accepted, while Google Maps' addMarker throws.
     */
    LatLng position;
    String title;
    BitmapDescriptor icon;

    /**
     * @param position where the marker stands
     * @return this
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * @param title the marker's title
     * @return this
     */
    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * @param icon the marker's icon; without one a default icon is shown
     * @return this
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
