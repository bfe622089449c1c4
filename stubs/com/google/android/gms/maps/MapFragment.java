/* Stand-in for Google Play services' MapFragment, which needs Play services on the device; not the real library. */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Fragment holding a {@link GoogleMap}. Its view is a FrameLayout with a vertical list of the
 * marker icons and, on top, the info window currently shown.
 */
@SuppressWarnings("deprecation")
public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    /**
     * @return this fragment's map; usable before the view exists
     */
    public GoogleMap getMap() {
        // Never null here, unlike Google Maps, where getMap gives null until the fragment's view
        // is ready.
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        LinearLayout markerList = new LinearLayout(inflater.getContext());
        markerList.setOrientation(LinearLayout.VERTICAL);
        frame.addView(markerList, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        map.attach(frame, markerList);
        return frame;
    }

    @Override
    public void onDestroyView() {
        map.detach();
        super.onDestroyView();
    }
}
