/*
 * Supplies the contents of a map marker's info window: a preinflated markerlayout whose list shows
 * the events held at the marker's location. Each time a window is requested, the marker's location
 * _id is put in a Bundle and passed to restartLoader. onCreateLoader then queries the events
 * content URI for rows with that event_location, and onLoadFinished swaps the resulting cursor
 * into the shared EventCursorAdapter. The constructor's context is expected to be a
 * BreminaleMapActivity, because the marker-to-location lookup and the loader manager both come
 * from it.
 */
package de.quaritra.breminale.adapters;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.quaritra.breminale.R;
import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.ui.BreminaleMapActivity;

public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter, LoaderManager.LoaderCallbacks<Cursor>  {
    
    /**
     * Loader id. Reusing this one id on each restartLoader makes each marker's query replace the
     * previous one.
     */
    private static final int EVENTS_LOADER = 7;
    
    private static final String TAG = MapInfoWindowAdapter.class.getName();
    /**
     * Bundle key under which getInfoContents stores the location id and onCreateLoader reads it
     * back.
     */
    private static final String MARKER_ID = null;
    
    private BreminaleMapActivity mActivity;
    private EventCursorAdapter mAdapter;
    private ListView mInfoListView;
    
    private String[] projection = {
            "_id",
            "event_location",
            "event_name",
            "event_date",
            "event_time"
    };
    
    private String[] from = {
            "_id",
            "event_name",
            "event_location",
            "event_date"
    };
    
    private int[] to = {
            R.id.event_name_textView,
            R.id.event_time_textView
    };
    
    /**
     * One view, inflated once, is reused for every marker's window.
     */
    private final View mWindow;

    /**
     * mActivity is assigned before render() because render inflates through mActivity's
     * application context.
     */
    public MapInfoWindowAdapter(Context ctx) {
        try {
            mActivity = (BreminaleMapActivity) ctx;
        }
        catch(ClassCastException exp) {
            Log.e(TAG, exp.getMessage());
        }
        mWindow = render();
        mAdapter = new EventCursorAdapter(ctx, mActivity);
    }
    
    @Override
    public View getInfoContents(Marker marker) {
                
        Bundle extras = new Bundle();
        
        mWindow.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        // TODO Load list view only once in constructor
        mInfoListView = (ListView) mWindow.findViewById(R.id.infoListView);
        mInfoListView.setAdapter(mAdapter);
        
        // trigger data load
        // Map marker ids ("m0", "m1", ...) are no location ids: the activity maps each marker it
        // added to its location _id.
        extras.putInt(MARKER_ID, mActivity.getLocationId(marker.getId()));
        // restartLoader drops the loader of the previous marker, so this marker's bundle is used.
        mActivity.getLoaderManager().restartLoader(EVENTS_LOADER, extras, this);
        
        return mWindow;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        String selection = "event_location=?";
        String[] selectionArgs = {String.valueOf(bundle.getInt(MARKER_ID, 1))};
        Loader<Cursor> loader = new CursorLoader(mActivity.getApplicationContext(),
                BreminaleContract.Events.CONTENT_URI, projection, selection, selectionArgs, null);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The adapter is pointed at the rows just loaded and then told to redraw its list.
        mAdapter.swapCursor(cursor);
        mAdapter.notifyDataSetChanged();
        Log.i(TAG, "Loader id: " + loader.getId());
    }
    
    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        
    }
    
    private View render() {
        View v = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.markerlayout, null);
        return v;
    }
    
}
