/*
 * Lists festival locations from the content provider and offers a link that opens the map screen.
 * The adapter is created with no cursor in onCreate, the loader started in onResume fills it
 * through onLoadFinished, and a fixed set of location ids is left out of the query. The map is
 * opened only when Google Play Services reports success; otherwise a short toast explains why
 * nothing happens.
 */
package de.quaritra.breminale.fragments;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.quaritra.breminale.R;
import de.quaritra.breminale.adapters.LocationsCursorAdapter;
import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.tracking.AnalyticsTracker;
import de.quaritra.breminale.ui.BreminaleMapActivity;

public final class LocationsListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final String TAG = LocationsListFragment.class.getName();

	public static final int LOCATION_LOADER = 1;

	public static final String INSTANCE = "instance";

	public enum INSTANCES {
		MY_AGENDA, EXPLORE_LOCATION, EXPLORE_EVENT
	};

	private LocationsCursorAdapter mAdapter;
	private String[] from = new String[] { "location_name" };
	private int[] to = new int[] { R.id.locationNameTextView };
	private String[] projection = { "_id", "location_name" };

	public static ListFragment newInstance() {
		LocationsListFragment fm = new LocationsListFragment();
		return fm;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AnalyticsTracker.getInstance(getActivity().getBaseContext()).trackLocationListScreen(getActivity().getBaseContext());
		
		// The adapter starts empty; onLoadFinished swaps in the cursor when the query completes.
		mAdapter = new LocationsCursorAdapter(getActivity(), R.layout.explore_list_item, null, from, to, 0);
		setListAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		LoaderManager lm = getLoaderManager();
		// initLoader reuses the existing loader on later resumes, so returning to the screen does
		// not repeat the query.
		lm.initLoader(LOCATION_LOADER, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_explore, container, false);

		TextView mapText = (TextView) v.findViewById(R.id.mapImage);
		mapText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any result other than SUCCESS, including an outdated install, shows the toast
				// instead of starting the map.
				if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext()) == ConnectionResult.SUCCESS) {
					AnalyticsTracker.getInstance(getActivity().getBaseContext()).trackMapClick();
					
					Intent startMapActivity = new Intent();
					startMapActivity.setClass(getActivity().getApplicationContext(), BreminaleMapActivity.class);
					startActivity(startMapActivity);
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.playservices_not_installed), Toast.LENGTH_SHORT).show();
				}
			}
		});

		return v;

	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// These location ids are excluded from the list.
		String selection = "_id NOT IN (14, 61, 62, 63)";
		return new CursorLoader(getActivity().getApplicationContext(), BreminaleContract.Locations.CONTENT_URI, projection, selection, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		// The load can finish after the fragment has been detached, in which case the cursor is
		// not swapped in.
		if (getActivity() == null) {
			return;
		}
		mAdapter.swapCursor(c);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
