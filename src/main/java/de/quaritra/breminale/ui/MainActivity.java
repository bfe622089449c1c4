/*
 * Builds the app's main screen and starts its first data load. If the layout holds a ViewPager, it
 * pages through HomePageAdapter with four action bar tabs, and onTabSelected and onPageSelected
 * keep tab and page in step. Otherwise it looks up three fixed fragments. Startup inserts a
 * placeholder "All" location, loads everything from BreminaleApiService while no "lastupdate" time
 * is stored, and starts GCM registration when Play Services is available and no registration id is
 * saved. The options menu opens the about and license dialogs or refreshes locations and events.
 */
package de.quaritra.breminale.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.quaritra.breminale.R;
import de.quaritra.breminale.adapters.HomePageAdapter;
import de.quaritra.breminale.api.BreminaleApiService;
import de.quaritra.breminale.asynctasks.RegisterGCMTask;
import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.fragments.AboutDialogFragment;
import de.quaritra.breminale.fragments.LicenseFragment;
import de.quaritra.breminale.fragments.LocationsListFragment;
import de.quaritra.breminale.fragments.MyScheduleFragment;
import de.quaritra.breminale.fragments.SocialStreamFragment;
import de.quaritra.breminale.models.Location;
import de.quaritra.breminale.utils.SharedPrefUtils;

import java.util.Date;

/**
 * Main activity
 */
public class MainActivity extends Activity implements ActionBar.TabListener,
		ViewPager.OnPageChangeListener {

	private static final String TAG = MainActivity.class.getName();

	/**
	 * These three are set only when the layout has no pager.
	 */
	private MyScheduleFragment mScheduleFm;
	private SocialStreamFragment mSocialStreamFm;
	private LocationsListFragment mExploreFragment;
	/**
	 * Request code passed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the placeholder row exists before any fragment in the
		// layout is created.
		addNullLocation();
		setContentView(R.layout.activity_main);
		FragmentManager fm = getFragmentManager();

		mPager = (ViewPager) findViewById(R.id.pager);
		// Whether the inflated layout has a pager decides between tabbed paging and fixed
		// fragments.
		if (mPager != null) {
			mPager.setAdapter(new HomePageAdapter(fm, getApplicationContext()));
			mPager.setOnPageChangeListener(this);
			// Tabs are added only with a pager, because selecting a tab only moves the pager.
			initActionBar();
		} else {
			mScheduleFm = (MyScheduleFragment) fm
					.findFragmentById(R.id.my_schedule_fragment);
			mSocialStreamFm = (SocialStreamFragment) fm
					.findFragmentById(R.id.social_stream_fragment);
			mExploreFragment = (LocationsListFragment) fm
					.findFragmentById(R.id.my_explore_fragment);
		}
		getActionBar().setHomeButtonEnabled(false);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The default 0 means data was never loaded; loadData stores the current epoch
		// milliseconds, so any earlier load gives a positive value.
		Long dbCheckedLastStartup = prefs.getLong("lastupdate", 0);
		if (dbCheckedLastStartup <= 0) {
			loadData();
			if (mPager != null) {
				// Asks the pager to rebuild its pages after the load calls.
				mPager.getAdapter().notifyDataSetChanged();
			}
		}

		SharedPreferences dbPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Reads the same default preferences file and key as above, so a load started just above
		// has already stored a positive time here.
		Long dbLastLoaded = dbPrefs.getLong("lastupdate", 0);

		if (dbLastLoaded <= 0) {
			loadData();
		}

		if (checkPlayServices()) {
			String regid = SharedPrefUtils.getRegistrationId(this);
			// An empty saved id means this device has no registration yet.
			if (regid.isEmpty()) {
				registerInBackground();
			} else {
				Log.d(TAG, "Registration id: " + regid);
			}
		} else {
			Log.i(TAG, "No valid Google Play Services APK found.");
		}

	}

	/**
	 * Starts RegisterGCMTask with this activity.
	 */
	private void registerInBackground() {
		new RegisterGCMTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The result is ignored here; the check shows the error dialog again or closes the
		// activity if services are missing when the user returns.
		checkPlayServices();
	}

	/**
	 * Load all data from the API and remember the update time
	 */
	private void loadData() {
		// Requests dates, locations, events and messages in that order, then stamps "lastupdate"
		// with the current time whatever the calls return; commit writes synchronously.
		BreminaleApiService.getAllDates(this);
		BreminaleApiService.getAllLocations(this);
		BreminaleApiService.getAllEvents(this);
		BreminaleApiService.getAllMessages(this);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		Date now = new Date();
		edit.putLong("lastupdate", now.getTime());
		edit.commit();
	}

	/**
	 * Add search marker for locations list
	 */
	private void addNullLocation() {

		// Id 0 with zero coordinates marks the "All" entry that the locations list offers as a
		// search marker.
		Location location = new Location();
		location.setId(0);
		location.setName("All");
		location.setDesc("");
		location.setLatitude(0.0);
		location.setLongtitude(0.0);
		// From the second launch on, id 0 already exists, so the insert fails with a constraint
		// error that is caught and only logged.
		try {
			getContentResolver().insert(BreminaleContract.Locations.CONTENT_URI,
					location.toContentValues());
		} catch (SQLiteConstraintException e) {
			Log.i(TAG, "Null Location already in database");
		}

	}

	/**
	 * Init action bar with tabs
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Tab order must match the page positions 0 to 3 used in onPageSelected.
		int[] pageTitles = new int[] { R.string.page_title_my_schedule,
				R.string.page_title_explore, R.string.page_title_stream,
				R.string.page_title_messages };
		for (int titleId : pageTitles) {
			actionBar
					.addTab(actionBar.newTab().setText(titleId)
							.setTabListener(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Returns true for every item, including ids not listed here.
		switch (item.getItemId()) {
		case R.id.menu_about:
			AboutDialogFragment abfm = new AboutDialogFragment();
			abfm.show(getFragmentManager(), "about_dialog");
			break;
		case R.id.menu_licenses:
			LicenseFragment licensefm = new LicenseFragment();
			licensefm.show(getFragmentManager(), "license_fragment");
			break;
		case R.id.menu_update:
			// A manual update refreshes only locations and events and does not touch "lastupdate".
			BreminaleApiService.updateLocations(getApplicationContext());
			BreminaleApiService.updateEvents(getApplicationContext());
			break;
		}
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the selected tab in step with a swiped page.
		getActionBar().setSelectedNavigationItem(position);
		int titleId = -1;
		switch (position) {
		case 0:
			titleId = R.string.page_title_my_schedule;
			break;
		case 1:
			titleId = R.string.page_title_explore;
			break;
		case 2:
			titleId = R.string.page_title_stream;
			break;
		case 3:
			titleId = R.string.page_title_messages;
			break;
		}
		getString(titleId);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// mPager is null in the layout with fixed fragments.
		if (mPager != null) {
			mPager.setCurrentItem(tab.getPosition());
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Returns true only for SUCCESS. A user-recoverable error shows the Play Services dialog, any
	 * other error finishes the activity, and both of these return false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		boolean isAvailable = true;
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			isAvailable = false;
		}
		return isAvailable;
	}

}
