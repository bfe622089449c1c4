/* Stand-in for Google Play services' GoogleMap, which needs Play services on the device; not the real library. */
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A "map" that shows its markers as a list of icons and the current info window on top of
 * them. Obtained from {@link MapFragment#getMap()}.
 */
public final class GoogleMap {

    /**
     * Called when a marker is clicked.
     */
    public interface OnMarkerClickListener {
        /**
         * @param marker the clicked marker
         * @return true if handled; false lets the map show the marker's info window
         */
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Supplies the views of info windows.
     */
    public interface InfoWindowAdapter {
        /**
         * @param marker the marker whose window is shown
         * @return the whole window, or null to use {@link #getInfoContents(Marker)}
         */
        View getInfoWindow(Marker marker);

        /**
         * @param marker the marker whose window is shown
         * @return the window contents, or null for a plain window with the title
         */
        View getInfoContents(Marker marker);
    }

    private final List<MapMarker> markers = new ArrayList<MapMarker>();
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private FrameLayout frame;
    private LinearLayout markerList;
    private View infoWindow;

    GoogleMap() {
    }

    /**
     * Adds a marker and its icon view.
     *
     * @param options position, title and icon of the marker
     * @return the new marker, with id "m" + number of earlier markers
     */
    public Marker addMarker(MarkerOptions options) {
        MapMarker marker = new MapMarker("m" + markers.size(), options);
        markers.add(marker);
        if (markerList != null) {
            // Icons are listed in the order they were added and the marker's position is ignored,
            // unlike Google Maps, which draws each marker at its LatLng.
            markerList.addView(marker.createView(markerList.getContext()));
        }
        return marker;
    }

    /**
     * @param listener called on marker clicks, or null
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * @param adapter supplies info window views, or null for the plain title window
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Puts the map into the fragment's views and adds the views of existing markers. */
    void attach(FrameLayout frame, LinearLayout markerList) {
        this.frame = frame;
        this.markerList = markerList;
        this.infoWindow = null;
        for (MapMarker marker : markers) {
            markerList.addView(marker.createView(markerList.getContext()));
        }
    }

    /** Forgets the fragment's views when they are destroyed. */
    void detach() {
        frame = null;
        markerList = null;
        infoWindow = null;
    }

    private void onMarkerClicked(MapMarker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled) {
            marker.showInfoWindow();
        }
    }

    private void showInfoWindow(MapMarker marker) {
        if (frame == null) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                // Contents are shown bare as the whole window, unlike Google Maps, which puts them
                // inside its default window frame.
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView title = new TextView(frame.getContext());
            title.setText(marker.getTitle());
            window = title;
        }
        if (infoWindow != null) {
            frame.removeView(infoWindow);
        }
        ViewParent parent = window.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(window);
        }
        if (window.getLayoutParams() == null) {
            window.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The view is added live, unlike Google Maps, which draws the adapter's view once as an
        // image, so later changes to it do show here.
        frame.addView(window);
        infoWindow = window;
    }

    /** The map's own marker: knows its map and builds its icon view. */
    private final class MapMarker extends Marker {

        MapMarker(String id, MarkerOptions options) {
            super(id, options);
        }

        @Override
        public void showInfoWindow() {
            GoogleMap.this.showInfoWindow(this);
        }

        View createView(Context context) {
            ImageView icon = new ImageView(context);
            int resource = getIconResource();
            // With no icon, a platform drawable is shown instead of Google Maps' default marker
            // pin.
            icon.setImageResource(resource != 0 ? resource : android.R.drawable.ic_menu_mylocation);
            icon.setContentDescription(getTitle());
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMarkerClicked(MapMarker.this);
                }
            });
            return icon;
        }
    }
}
