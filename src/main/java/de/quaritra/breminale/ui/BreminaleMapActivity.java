/*
 * Shows festival locations as markers on a Google map and, when a marker is tapped, loads that
 * location's events for the current festival day into the marker's info window. Each resume
 * reloads the locations, and every new row becomes a marker whose map marker id is recorded in
 * mMarkerIds against the location _id. A tap restarts the events loader with that _id and
 * remembers the marker. When the events arrive, the adapter takes the cursor and the info window
 * is reopened, so getInfoContents builds its list from the fresh data. mMarkerIds is the state
 * that links the marker callbacks to the loaders.
 */
package de.quaritra.breminale.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.quaritra.breminale.R;
import de.quaritra.breminale.adapters.EventCursorAdapter;
import de.quaritra.breminale.adapters.EventCursorAdapterMap;
import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.tracking.AnalyticsTracker;

import java.util.Calendar;
import java.util.HashMap;

public class BreminaleMapActivity extends Activity implements
LoaderManager.LoaderCallbacks<Cursor>, GoogleMap.OnMarkerClickListener, EventCursorAdapter.OnEventSelectedListener {

	/**
	 * Key for the location _id in the events loader's argument bundle.
	 */
	protected static final String MARKER_ID = "markerId";
	protected static final int EVENTS_LOADER = 0;
	private static final int LOADER_LOCATIONS_MAP = 5;
	protected static final String TAG = BreminaleMapActivity.class.getName();
	private GoogleMap mMap;
	/**
	 * Maps marker id to location _id; filled in onLoadFinished and read by the info window, the
	 * click handler and getLocationId.
	 */
	private HashMap<String, Integer> mMarkerIds;
	private EventCursorAdapterMap mAdapter;
	/**
	 * Last tapped marker, null until the first tap; event results are only shown once it is set.
	 */
	private Marker mMarker;
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reports a map screen view on every start, including a return from another screen.
		AnalyticsTracker.getInstance(this.getBaseContext()).trackMapScreen(this.getBaseContext());
	}
	
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.activity_map);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.actionbar_map_title);

		actionBar.setDisplayHomeAsUpEnabled(true);

		mMarkerIds = new HashMap<String, Integer>();
		mMap = ((MapFragment) getFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		// Event columns for the adapter, which starts with no cursor and receives one each time an
		// events load finishes.
		String[] from = new String[] { "_id", 
				"event_name",
				"event_location",
				"event_date"};

		mAdapter = new EventCursorAdapterMap(this, R.layout.event_list_item,
				null, from, new int[] { R.id.event_name_textView,
						R.id.event_time_textView }, 0);

		// Without a map the screen stays empty; onLoadFinished adds no markers then.
		if (mMap == null) {
			return;
		}

		mMap.setOnMarkerClickListener(this);
		// Returning null from getInfoWindow keeps the default window frame and puts the view from
		// getInfoContents inside it.
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker arg0) {
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				View window = null;
				int markerId = mMarkerIds.get(marker.getId());
				// For location ids 24, 23, 25 and 37 no view is built, and the null return makes
				// the map show its default info window with the marker title.
				if (!(markerId == 24 || markerId == 25 || markerId == 23 || markerId == 37)) {
					window = getLayoutInflater().inflate(R.layout.markerlayout,
							null);

					window.setLayoutParams(new TableLayout.LayoutParams(
							TableLayout.LayoutParams.WRAP_CONTENT,
							TableLayout.LayoutParams.WRAP_CONTENT));

					ListView infoListView = (ListView) window
							.findViewById(R.id.infoListView);

					// Every info window shares this one adapter, so the list shows whatever cursor
					// the last events load swapped in.
					infoListView.setAdapter(mAdapter);

					// TextView, die einspringt, falls keine Events für den Marker vorhanden sind 
					TextView empty = (TextView) window.findViewById(R.id.empty);
					empty.setVisibility(View.VISIBLE);
					// Once set as the empty view, the text is shown only while the adapter has no
					// rows.
					infoListView.setEmptyView(empty);
				}

				return window;

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		LoaderManager lm = getLoaderManager();
		// initLoader alone would hand back the existing loader's old result; forceLoad makes it
		// query the locations again on every resume.
		lm.initLoader(LOADER_LOCATIONS_MAP, null, this).forceLoad();
		// Without args the all-events branch is used, and onLoadFinished drops that result until a
		// marker has been tapped.
		lm.initLoader(EVENTS_LOADER, null, this);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;

		if (id == LOADER_LOCATIONS_MAP) {
			String[] projection = new String[] {
					"_id",
					"location_lat",
					"location_lon",
					"location_name" };

			loader = new CursorLoader(getApplicationContext(),
					BreminaleContract.Locations.CONTENT_URI, projection,
					"_id NOT IN (0)", null, null);
		} else if (id == EVENTS_LOADER && args != null) {
			String[] projection = new String[] { 
					"_id",
					"event_location", 
					"event_name",
					"event_date",
					"event_time"};

			String selection = "events.event_location=? AND events.event_date=?";
			String date = "0";

			// Festivaltag im Juli ermitteln, sonst "0"
			Calendar c = Calendar.getInstance();
			// Calendar.MONTH counts from 0, so 6 is July; for example 17 July gives "3", and any
			// other day or month gives "0".
			if(c.get(Calendar.MONTH) == 6) {
				switch(c.get(Calendar.DAY_OF_MONTH)) {
				case 15:
					date = "1";
					break;
				case 16:
					date = "2";
					break;
				case 17:
					date = "3";
					break;
				case 18:
					date = "4";
					break;
				case 19:
					date = "5";
					break;
				default: 
					date = "0";
					break;
				}
			}

			String[] selectionArgs = new String[] {
					Integer.valueOf(args.getInt(MARKER_ID)).toString(),
					date };

			// Events for one location are listed in order of their start time.
			String sortOrder = "event_time";

			loader = new CursorLoader(getApplicationContext(),
					BreminaleContract.Events.CONTENT_URI, projection,
					selection, selectionArgs, sortOrder);
		} else if (id == EVENTS_LOADER) {
			String sortOrder = "event_time";
			String[] projection = new String[] { 
					"_id",
					"event_location", 
					"event_name",
					"event_date",
					"event_time"};
			loader = new CursorLoader(getApplicationContext(),
					BreminaleContract.Events.CONTENT_URI, projection, "",
					null, sortOrder);
		}

		// Null for any other loader id.
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Without a map the location rows are skipped and no markers are made.
		if (loader.getId() == LOADER_LOCATIONS_MAP && mMap != null) {
			int columnIndexLat = data.getColumnIndexOrThrow(
					"location_lat");
			int columnIndexLng = data.getColumnIndexOrThrow(
					"location_lon");
			int columnIndexTitle = data.getColumnIndexOrThrow(
					"location_name");

			while (data.moveToNext()) {
				// Each load, e.g. the forced one in onResume, delivers every location again. A
				// location that already has a marker keeps it.
				if (mMarkerIds.containsValue(data.getInt(data.getColumnIndexOrThrow("_id")))) {
					continue;
				}
				// The icon is picked by the location title; a title that matches no branch keeps
				// the default marker. The first match wins, so "Sanitäter Himmlische Wiese" misses
				// the plain "Sanitäter" test and only hits its own later branch, while any title
				// starting with "WC" gets the WC icon.
				MarkerOptions markerOptions = new MarkerOptions()
				.position(new LatLng(data.getDouble(columnIndexLat),
						data.getDouble(columnIndexLng)))
						.title(data.getString(columnIndexTitle));

				if(data.getString(columnIndexTitle).equals("Flut")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.flut));
				} else if (data.getString(columnIndexTitle).equals("Wohnzimmer")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.wohnzimmer));
				} else if (data.getString(columnIndexTitle).equals("Himmlische Wiese")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.himmlische_wiese));
				} else if (data.getString(columnIndexTitle).equals("Himmelwärts")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.himmelwaerts));
				} else if (data.getString(columnIndexTitle).equals("Drei Meter Bretter")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.drei_meter_bretter));
				} else if (data.getString(columnIndexTitle).equals("Dörfliche Wiese")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.doerfliche_wiese));
				} else if (data.getString(columnIndexTitle).equals("MS Treue")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.treue));
				} else if (data.getString(columnIndexTitle).equals("Baronesse")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.baronesse));
				} else if (data.getString(columnIndexTitle).equals("Deichgraf")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.deichgraf));
				} else if (data.getString(columnIndexTitle).equals("Tanzboden")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.tanzboden));
				} else if (data.getString(columnIndexTitle).equals("Sanitäter") || data.getString(columnIndexTitle).equals("Sanitaeter")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.sanitaeter));
				} else if (data.getString(columnIndexTitle).equals("Jurte")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.jurte));
				} else if (data.getString(columnIndexTitle).equals("Glückliche Wiese")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.glueckliche_wiese));
				} else if (data.getString(columnIndexTitle).equalsIgnoreCase("Dörfliche Wiese")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.doerfliche_wiese));
				} else if (data.getString(columnIndexTitle).equalsIgnoreCase("Wohnliche Wiese")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.wohnliche_wiese));
				} else if (data.getString(columnIndexTitle).equalsIgnoreCase("Osterdeich")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.osterdeich));
				}  else if (data.getString(columnIndexTitle).startsWith("WC")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.wc));
				} else if (data.getString(columnIndexTitle).equalsIgnoreCase("Sanitäter Himmlische Wiese") || data.getString(columnIndexTitle).equalsIgnoreCase("Sanitaeter Himmlische Wiese")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.sanitaeter));
				} else if (data.getString(columnIndexTitle).equalsIgnoreCase("Kinderwiese")) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.kinder));
				}

				// The marker id is known only after addMarker, so the mapping to the location _id
				// is stored afterwards.
				Marker marker = mMap.addMarker(markerOptions);
				int columnIndexId = data.getColumnIndexOrThrow("_id");
				mMarkerIds.put(marker.getId(),
						data.getInt(columnIndexId));
			}
		} else if (loader.getId() == EVENTS_LOADER && mAdapter != null
				&& mMarker != null) {	
			mAdapter.swapCursor(data);
			mAdapter.notifyDataSetChanged();

			// Reopening the info window makes getInfoContents run again, now showing the new
			// cursor's events.
			mMarker.showInfoWindow();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle extras = new Bundle();

		// Unboxing on the next line throws if the marker is not in mMarkerIds.
		Log.d(TAG, "MARKER ID: " + mMarkerIds.get(marker.getId()));

		extras.putInt(MARKER_ID, mMarkerIds.get(marker.getId()));

		LoaderManager lm = getLoaderManager();
		// Restart rather than init, so this marker's id replaces the previous args.
		lm.restartLoader(EVENTS_LOADER, extras, this);

		mMarker = marker;

		// Returning true consumes the tap, so the map neither moves the camera nor opens the info
		// window itself; the window appears only when the events load finishes.
		return true;
	}
	
	@Override
	public void onEventSelected(int shownIndex) {
	}

	/**
	 * Location _id of a marker added in onLoadFinished. Unboxing throws for any other marker.
	 */
	public int getLocationId(String markerId) {
		return mMarkerIds.get(markerId);
	}
}
