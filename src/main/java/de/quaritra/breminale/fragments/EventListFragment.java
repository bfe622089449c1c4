/*
 * Lists the events of one festival day, optionally narrowed to one location, and sorts them by
 * start time. newInstance puts the location and date ids into the arguments, onActivityCreated
 * passes them to the loader, and onCreateLoader turns them into a selection. The host activity
 * must implement the adapter's selection listener; onAttach takes it and onCreate gives it to the
 * adapter. A change of the location_id preference restarts the loader with the new location and
 * the fixed dateId.
 */
package de.quaritra.breminale.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.quaritra.breminale.R;
import de.quaritra.breminale.adapters.EventCursorAdapter;
import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.tracking.AnalyticsTracker;

/**
 * A fragment representing a list of Events.
 */
public class EventListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>, SharedPreferences.OnSharedPreferenceChangeListener {

	public static final int LOADER_EVENT = 5;

	private static final String TAG = EventListFragment.class.getName();

	public final static String WHERE_LOCATION = "location_id";
	public final static String WHERE_DATE = "date_id";

	/**
	 * Used only when the location preference changes; nothing shown here changes it from 1.
	 */
	private int dateId = 1;

	private EventCursorAdapter.OnEventSelectedListener mListener;


	private EventCursorAdapter mAdapter;
	
	private String[] projection = { 
			"_id",
			"event_location",
			"event_name",
			"event_date",
			"event_time"
	};

	private String[] from = new String[] { "_id", "event_name", "event_location", "event_date" };

	private int[] to = new int[] { R.id.event_name_textView, R.id.event_time_textView };

	public static Fragment newInstance(int locationId, int dateId) {
		EventListFragment fm = new EventListFragment();

		Bundle extras = new Bundle();
		extras.putInt(WHERE_LOCATION, locationId);
		extras.putInt(WHERE_DATE, dateId);

		fm.setArguments(extras);

		return fm;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_events, container, false);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AnalyticsTracker.getInstance(getActivity().getBaseContext()).trackEventListScreen(getActivity().getBaseContext());

		// onAttach runs before onCreate, so mListener is already set when the adapter receives it.
		mAdapter = new EventCursorAdapter(getActivity(), mListener);
		setListAdapter(mAdapter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Verify that the host activity implements the callback interface
		try {
			// Fails at attach time, with a clear message, if the host activity lacks the listener.
			// onCreate hands it to the adapter.
			mListener = (EventCursorAdapter.OnEventSelectedListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + "must implement OnEventSelectedListener");
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String selection = "";
		String[] selectionArgs = null;


		// Both ids must be present to filter; otherwise the empty selection loads every event.
		if (args.containsKey(WHERE_DATE) && args.containsKey(WHERE_LOCATION)) {
			// A location id of 0 means all locations, so only the date is matched.
			if (args.getInt(WHERE_LOCATION) != 0) {
				selection = "event_location=? AND event_date=?";
				selectionArgs = new String[] { Integer.valueOf(args.getInt(WHERE_LOCATION)).toString(), Integer.valueOf(args.getInt(WHERE_DATE)).toString() };
			} else {
				selection = "event_date=?";
				selectionArgs = new String[] { Integer.valueOf(args.getInt(WHERE_DATE)).toString() };
			}
		}

		// event_time is sorted as text in ascending order.
		return new CursorLoader(getActivity().getApplicationContext(), BreminaleContract.Events.CONTENT_URI, projection, selection, selectionArgs, "event_time ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		// The old cursor returned by swapCursor is not closed here; the CursorLoader that produced
		// it manages it.
		mAdapter.swapCursor(c);

	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LoaderManager lm = getLoaderManager();

		// The fragment arguments from newInstance become the loader args that onCreateLoader
		// reads.
		lm.initLoader(LOADER_EVENT, getArguments(), this);

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.i(TAG, key);
		if (key.equals("location_id")) {
			Bundle extras = new Bundle();
			// Defaults to location 1 if the preference holds no value; the restart replaces the
			// loader's args with these ids.
			extras.putInt(WHERE_LOCATION, sharedPreferences.getInt(key, 1));
			extras.putInt(WHERE_DATE, dateId);
			getLoaderManager().restartLoader(LOADER_EVENT, extras, this);
		}
	}

}
