/* Stand-in for Google Play services' LatLng, which needs Play services on the device; not the real library. */
package com.google.android.gms.maps.model;

/**
 * A geographic position in degrees.
 */
public final class LatLng {

    /** Latitude in degrees. */
    public final double latitude;

    /** Longitude in degrees. */
    public final double longitude;

    /**
     * @param latitude latitude in degrees
     * @param longitude longitude in degrees
     */
    public LatLng(double latitude, double longitude) {
        // Stored unchecked, unlike Google Maps, which clamps latitude and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
