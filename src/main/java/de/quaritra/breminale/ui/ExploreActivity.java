/*
 * Lets the user browse events by festival day and location, using a ViewPager of date pages with a
 * title indicator and an action-bar drop-down of locations. onCreate reads the starting location
 * id and drop-down position from the intent, sets up the drop-down and starts two loaders. The
 * dates result builds a DatePagerAdapter for the current mLocationId. The locations result fills
 * the drop-down and selects the starting position, and the drop-down callback passes each chosen
 * location id to the pager adapter. onEventSelected shows an event's details in a fragment when
 * the layout has a detail container, and otherwise opens DetailsActivity.
 */
package de.quaritra.breminale.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.viewpagerindicator.TitlePageIndicator;

import de.quaritra.breminale.R;
import de.quaritra.breminale.adapters.DatePagerAdapter;
import de.quaritra.breminale.adapters.DropDownAdapter;
import de.quaritra.breminale.adapters.EventCursorAdapter;
import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.fragments.DetailFragment;
import de.quaritra.breminale.fragments.YoutubeFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExploreActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor>, EventCursorAdapter.OnEventSelectedListener {

	private static final int LOCATION_LOADER = 4;
	private static final int DATES_LOADER = 3;
	public static final String WHERE_LOCATION_ID = "location_id";
	public static final String POSITION = "position";
	protected static final String TAG = ExploreActivity.class.getName();
	
	/**
	 * Location shown by the date pages; 0 unless the intent or the drop-down sets it.
	 */
	private int mLocationId = 0;
	ViewPager mDatePager;
	DatePagerAdapter mDatePagerAdapter;
	TitlePageIndicator mTitleIndicator;
	private DropDownAdapter mLocationAdapter;
	/**
	 * Drop-down row selected once the locations have loaded.
	 */
	private int position = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explore);
		
		mDatePager = (ViewPager) findViewById(R.id.explore_pager);
		mTitleIndicator = (TitlePageIndicator) findViewById(R.id.titles);
		mTitleIndicator.setBackgroundColor(getResources().getColor(android.R.color.white));
		
		// The intent has to carry extras; each of the two keys is optional.
		Bundle extra = getIntent().getExtras();
		
		if (extra.containsKey(WHERE_LOCATION_ID)) {
			// The location's _id. It is handed to the date pager when the dates arrive.
			mLocationId = extra.getInt(WHERE_LOCATION_ID);
		}
		
		if(extra.containsKey(POSITION)) {
			position = extra.getInt(POSITION);
		}
		initActionBar();

		LoaderManager lm = getLoaderManager();
		// forceLoad makes the dates loader query again even when initLoader returns an existing
		// loader.
		lm.initLoader(DATES_LOADER, null, this).forceLoad();
		
		lm.initLoader(LOCATION_LOADER, null, this);
		
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setTitle("");

		// Adapter für die Standortauswahl in der ActionBar
		String[] from = new String[] {"_id", "location_name"};
		// Starts with no cursor; onLoadFinished swaps in the locations.
		mLocationAdapter = new DropDownAdapter(getApplicationContext(), R.layout.explore_list_item, null, from,
				new int[] { R.id.event_name_textView }, 0);
			
		actionBar.setListNavigationCallbacks(mLocationAdapter, new ActionBar.OnNavigationListener() {
		
		@Override
		public boolean onNavigationItemSelected(int itemPosition, long itemId) {
			// A selection made before the dates have loaded is ignored entirely, mLocationId
			// included, so the pager then starts with the intent's location.
			if (mDatePagerAdapter != null) {
				mDatePagerAdapter.setLocationId((int) itemId);
				Log.i(TAG, "Location id: " + itemId);
				mLocationId = (int) itemId;
			}
			
			return true;
		}});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated; returning true still lets the empty menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = true;
		
	    switch (item.getItemId()) {
	    	case android.R.id.home:
	    		finish();
	    	break;
	    	default:
	    		success = false;
	    	break;
	    }

	    return success;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		
		if (id == LOCATION_LOADER) {
			String[] locationProjection = new String[] {"_id", "location_name"};
			loader = new CursorLoader(getApplicationContext(), 
										BreminaleContract.Locations.CONTENT_URI, 
										locationProjection, 
										"_id NOT IN (14, 61, 62, 63)", 
										null, 
										null);
		} else if (id == DATES_LOADER) {
			String[] dateProjection = new String[] { "_id", "date" };			
			
			loader = new CursorLoader(getApplicationContext(), 
					BreminaleContract.Dates.CONTENT_URI, 
					dateProjection, 
					"", 
					null, 
					null);
		}
		
		return loader;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		switch(loader.getId()) {
			case DATES_LOADER:
				// Holds up to five date rows; with fewer rows the trailing titles stay null.
				String[] titles = new String[5];
				int i = 0;
				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy", Locale.GERMANY);
				
				while(cursor.moveToNext()) {
					// The date column is read as epoch milliseconds and formatted as
					// day.month.two-digit year.
					titles[i] = sdf.format(new Date(cursor.getLong(cursor.getColumnIndex("date"))));
					i++;
				}
				
				// A new adapter is built on each dates load, using the location id known at that
				// moment.
				mDatePagerAdapter = new DatePagerAdapter(getFragmentManager(), titles, mLocationId);
				mDatePager.setAdapter(mDatePagerAdapter);
				
				
				mTitleIndicator = (TitlePageIndicator) findViewById(R.id.titles);
				mTitleIndicator.setViewPager(mDatePager);
				
				break;
			case LOCATION_LOADER:
				mLocationAdapter.swapCursor(cursor);
				// Selecting the position fires the navigation callback, which passes that
				// location's id to the pager adapter if it exists.
				getActionBar().setSelectedNavigationItem(position);
				break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}
	
	@Override
	public void onEventSelected(int shownIndex) {
		// The container exists only in layouts that show details beside the list.
		LinearLayout detailContainer = (LinearLayout) findViewById(R.id.detail_fragment_container);
		
		if(detailContainer != null) {
			FragmentManager fm = getFragmentManager();
			DetailFragment df = 
					(DetailFragment) fm.findFragmentByTag("details");
			YoutubeFragment yf = (YoutubeFragment) fm.findFragmentByTag("youtube");
			
			// A different event replaces the details with a fade and a back-stack entry, so Back
			// returns to the previous event; the same event changes nothing.
			if(df != null && df.getShownIndex() != shownIndex) {
				df = (DetailFragment) DetailFragment.newInstance(shownIndex);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.detail_fragment_container, df, "details");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack("eventchanged");
				ft.commit();
			} else if (yf != null) {
				df = (DetailFragment) DetailFragment.newInstance(shownIndex);
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.detail_fragment_container, df, "details");
				ft.commit();
			} else if(df == null) {
				df = (DetailFragment) DetailFragment.newInstance(shownIndex);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				
				
				
				ft.add(R.id.detail_fragment_container, df, "details");
				ft.addToBackStack("new_detail_view");
				ft.commit();
			}
			
		}  else {
			Intent detailActivity = 
					new Intent(getApplicationContext(), DetailsActivity.class);
			// DetailsActivity receives the event index under the key shown_index.
			detailActivity.putExtra("shown_index", shownIndex);
			startActivity(detailActivity);
		}
	}
}
