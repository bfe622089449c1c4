/* Stand-in for Google Play services' Marker, which needs Play services on the device; not the real library. */
package com.google.android.gms.maps.model;

/**
 * A marker on the map. Only GoogleMap.addMarker creates markers; the map supplies
 * {@link #showInfoWindow()}.
 */
public abstract class Marker {

    private final String id;
    /**
     * Fixed at creation, while Google Maps' Marker also offers setTitle to change it.
     */
    private final String title;
    private final int iconResource;

    /**
     * For GoogleMap only.
     *
     * @param id the marker id ("m0", "m1", ...)
     * @param options the options the marker was added with
     */
    protected Marker(String id, MarkerOptions options) {
        this.id = id;
        this.title = options.title;
        this.iconResource = options.icon != null ? options.icon.resourceId : 0;
    }

    /**
     * @return the id, "m" followed by the number of markers added before this one
     */
    public String getId() {
        return id;
    }

    /**
     * @return the title from the marker options
     */
    public String getTitle() {
        return title;
    }

    /**
     * Shows this marker's info window on the map, replacing any other one.
     */
    public abstract void showInfoWindow();

    /**
     * For GoogleMap only.
     *
     * @return the icon's resource id, or 0 when no icon was given
     */
    protected int getIconResource() {
        return iconResource;
    }
}
