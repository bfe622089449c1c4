/*
 * Shows one event's details and lets the user share it, put it in the calendar, or add it to or
 * remove it from the agenda. onCreate reads the event id from the arguments and starts the loader,
 * and onCreateView binds the views that onLoadFinished later fills. onLoadFinished builds mEvent
 * from the joined row, rebuilds the pager tabs and updates the share intent and the agenda menu
 * item. The menu handlers depend on mEvent and mEventSubTitle; toggling the agenda writes through
 * the content resolver and restarts the loader, so the screen and menu are rebuilt from the stored
 * row.
 */
package de.quaritra.breminale.fragments;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.viewpagerindicator.TitlePageIndicator;

import de.quaritra.breminale.R;
import de.quaritra.breminale.adapters.DetailPageAdapter;
import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.imagecache.ImageCacheManager;
import de.quaritra.breminale.models.Event;
import de.quaritra.breminale.tracking.AnalyticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DetailFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * Loader id for the single-event query; it is reused by restartLoader after an agenda toggle.
	 */
	private static final int EVENT_LOADER = 6;
	public static final String SHOWN_INDEX = "shown_index";

	protected static final String TAG = null;

	private Event mEvent;

	private TextView mEventTitle;

	private TextView mEventSubTitle;
	
	private String mBandName;

	private TitlePageIndicator mDetailTabs;

	private ViewPager mDetailPager;

	private DetailPageAdapter mDetailPageAdapter;

	private int shownIndex;

	private NetworkImageView mArtistImage;

	private ShareActionProvider mShareActionProvider;

    /**
     * Kept so onLoadFinished can update the agenda item's title and icon after each load.
     */
    private Menu menu;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		inflater.inflate(R.menu.fragment_detail, menu);
		// Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.menu_item_share);
        
        // Fetch and store ShareActionProvider
        mShareActionProvider = (ShareActionProvider) item.getActionProvider();
        
        // If the event has not loaded yet, the share text is just the hashtag. onLoadFinished hands
        // the provider a new intent with the event's title.
        mShareActionProvider.setShareIntent(createShareIntent());
        
        // Stored after inflation so later loads can find the agenda item again.
        this.menu = menu;
        
        MenuItem menuItem = menu.findItem(R.id.ic_menu_favorit);
        // If the menu is built before the first load, mEvent is null and the item keeps the title
        // and icon from the menu resource until onLoadFinished sets them.
        if (mEvent != null && mEvent.isInAgenda()) {
        	menuItem.setTitle("Delete from agenda"); 
        	menuItem.setIcon(getResources().getDrawable(R.mipmap.ic_action_favorit));
		}
	}
	
	/**
	 * Builds a plain-text send intent whose text is the hashtag followed, once an event is loaded,
	 * by the full title view text, which holds the name, time, date and location lines.
	 */
	private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        StringBuilder sb = new StringBuilder();
        sb.append("#breminale ");
        if (mEvent != null) {
        	sb.append(mEventTitle.getText().toString());
		}
        shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        return shareIntent;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			
			case R.id.ic_menu_calendar:
			
				// Until the first load finishes there is no event to put into the calendar.
				if (mEvent == null) {
					break;
				}
				Intent calIntent = new Intent(Intent.ACTION_EDIT);
				calIntent.setType("vnd.android.cursor.item/event");
				calIntent.putExtra("title", mEvent.getName());

				// Must match the subtitle built in onLoadFinished, which is the time, a space,
				// then dd.MM.yy. If parsing fails, the calendar opens without a start time. The
				// subtitle writes an hour of 24 as 00 under the festival day's date, so such an
				// event starts a day later.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yy", Locale.GERMANY);
				if (mEventSubTitle != null) {
					try {
						long beginTime = sdf.parse(mEventSubTitle.getText().toString()).getTime();
						// The raw stored time is checked, not the subtitle, because the subtitle
						// has already turned 24 into 00.
						if (mEvent.getEventTime().startsWith("24")) {
							beginTime += TimeUnit.DAYS.toMillis(1);
						}
						calIntent.putExtra("beginTime", beginTime);
					} catch (ParseException e) {
						Log.e(TAG, e.getMessage());
					}
				}
				startActivity(calIntent);
			
			break;
			
			case R.id.ic_menu_favorit:
			
				// The row is updated by the shown index used as the events _id, the same id the
				// loader queries.
				String[] selectionArgs = { "" + getShownIndex() };
				if (mEvent != null) {
					// Flips the flag in memory first so the tracked action and the written values
					// both reflect the new state.
					mEvent.setInAgenda(!mEvent.isInAgenda());
					if (mEvent.isInAgenda()) {
						AnalyticsTracker.getInstance(getActivity().getApplicationContext()).trackAddToFavorit(mEvent.getName());
					} else {
						AnalyticsTracker.getInstance(getActivity().getApplicationContext()).trackRemovedFromFavorit(mEvent.getName());
					}
					getActivity().getContentResolver().update(BreminaleContract.Events.CONTENT_URI, mEvent.toContentValues(), "_id=?", selectionArgs);
				}
				
				// Re-queries the row so onLoadFinished redraws the view and sets the menu title
				// and icon from the stored flag; this also runs when mEvent is null.
				getLoaderManager().restartLoader(EVENT_LOADER, null, this);
			
			break;

			default:
			
				// Returning false lets other handlers process items this fragment does not own.
				return false;
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_detail, container, false);
		this.mArtistImage = (NetworkImageView) v.findViewById(R.id.artist_imageView);

		mDetailTabs = (TitlePageIndicator) v.findViewById(R.id.detail_tabs);
		mDetailPager = (ViewPager) v.findViewById(R.id.detail_pager);

		this.mEventTitle = (TextView) v.findViewById(R.id.session_title);
		this.mEventSubTitle = (TextView) v.findViewById(R.id.session_subtitle);

		return v;
	}

	/**
	 * The position is stored as the events _id to show, and onCreate reads it back under
	 * SHOWN_INDEX.
	 */
	public static Fragment newInstance(int position) {
		DetailFragment df = new DetailFragment();

		Bundle args = new Bundle();
		args.putInt(DetailFragment.SHOWN_INDEX, position);

		df.setArguments(args);
		return df;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AnalyticsTracker.getInstance(getActivity().getBaseContext()).trackDetailScreen(getActivity().getBaseContext());

		Bundle args = this.getArguments();
		if (args != null) {
			if (args.containsKey(SHOWN_INDEX)) {
				// If the arguments lack the key, shownIndex stays 0.
				this.shownIndex = this.getArguments().getInt(SHOWN_INDEX);
			}
		}

		LoaderManager lm = getLoaderManager();
		// initLoader keeps an existing loader with this id, so a recreated fragment reconnects to
		// it instead of starting a fresh query.
		lm.initLoader(EVENT_LOADER, null, this);
		
		setHasOptionsMenu(true);
	}

	/**
	 * Without any arguments the id falls back to 1; with arguments it is whatever onCreate stored.
	 */
	public int getShownIndex() {
		if (getArguments() != null) {
			return this.shownIndex;
		}
		return 1;
	}

	/**
	 * Columns are qualified with their table names because the join URI combines events with
	 * locations and dates; the cursor exposes the bare names, such as date, that onLoadFinished
	 * looks up.
	 */
	private static final String[] PROJECTION = { "events._id", "event_image", "event_date", "event_location",
			"event_agenda", "sound_cloud_url", "event_desc", "event_time", "event_name", "locations.location_name",
			"dates.date", };

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		ArrayList<String> selectionParameters = new ArrayList<String>();
		// A single placeholder bound to the shown id selects at most the one event row.
		String selection = "events._id=?";
		selectionParameters.add(Integer.valueOf(getShownIndex()).toString());

		String[] selectionArgs = selectionParameters.toArray(new String[] { "" });

		return new CursorLoader(getActivity().getApplicationContext(), BreminaleContract.Events.JOIN_URI, PROJECTION, selection, selectionArgs, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// An empty cursor leaves the views and mEvent as they were, but the menu block below still
		// runs.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			final int columnIndexForEventName = cursor.getColumnIndexOrThrow("event_name");
			final int columnIndexForEventDesc = cursor.getColumnIndexOrThrow("event_desc");
			final int columnIndexForTime = cursor.getColumnIndexOrThrow("event_time");
			final int columnIndexForDate = cursor.getColumnIndexOrThrow("date");
			final int columnIndexForLocation = cursor.getColumnIndexOrThrow("location_name");
			final int columnIndexForDateId = cursor.getColumnIndexOrThrow("event_date");
			final int columnIndexForLocationId = cursor.getColumnIndexOrThrow("event_location");
			final int columnIndexForFav = cursor.getColumnIndex("event_agenda");
			final int columnIndexForImage = cursor.getColumnIndex("event_image");
			final int columnIndexForSoundCloud = cursor.getColumnIndex("sound_cloud_url");

			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy", Locale.GERMANY);

			if (mEventTitle != null && mEventSubTitle != null) {
				
				mBandName = cursor.getString(columnIndexForEventName);
				
				String time = cursor.getString(columnIndexForTime);
				// Times past midnight are stored with hour 24; for display, 24:30 becomes 00:30,
				// and the date shown stays the festival day's.
				if (time.startsWith("24")) {
					time = time.replaceFirst("24", "00");
				}

				mEventTitle.setText(new StringBuilder().append(cursor.getString(columnIndexForEventName)).append("\n on ").append(time)
						.append(" ").append(sdf.format(new Date(cursor.getLong(columnIndexForDate)))).append("\n @ ")
						.append(cursor.getString(columnIndexForLocation)).toString());
				String imageName = cursor.getString(columnIndexForImage);
				// A missing image, an empty name or the literal text null all fall back to the
				// bundled logo.
				if (imageName != null && !imageName.isEmpty() && !imageName.equalsIgnoreCase("null")) {
					mArtistImage.setImageUrl(imageName, ImageCacheManager.getInstance().getImageLoader());
				} else {
					mArtistImage.setDefaultImageResId(R.mipmap.breminale_logo_filler);
				}

				mEventSubTitle.setText(new StringBuilder().append(time).append(" ").append(sdf.format(new Date(cursor.getLong(columnIndexForDate)))).toString());

				// A new Event is built on every load, so a toggle made earlier is replaced by the
				// stored value.
				mEvent = new Event();
				mEvent.setId(getShownIndex());
				mEvent.setName(cursor.getString(columnIndexForEventName));
				mEvent.setDesc(cursor.getString(columnIndexForEventDesc));
				mEvent.setLocationId(cursor.getInt(columnIndexForLocationId));
				mEvent.setDateId(cursor.getInt(columnIndexForDateId));
				// The raw time with 24 is stored, not the display time, because the calendar
				// handler checks it for the day shift.
				mEvent.setEventTime(cursor.getString(columnIndexForTime));
				mEvent.setInAgenda(cursor.getInt(columnIndexForFav) > 0);
				mEvent.setImage(imageName);
				mEvent.setSoundCloud(cursor.getString(columnIndexForSoundCloud));

				// Detaching first and then attaching a fresh adapter rebuilds the description
				// pages on each reload, including the reload after an agenda toggle.
				mDetailPager.setAdapter(null);
				mDetailPageAdapter = new DetailPageAdapter(getFragmentManager(), mEvent.getDesc(), mEvent.getName(), mEvent.getSoundCloud());
				mDetailPager.setAdapter(mDetailPageAdapter);
				mDetailPageAdapter.setData(mEvent);
				mDetailPager.invalidate();
				// The indicator is rebound after the adapter changes so its titles match the new
				// pages.
				mDetailTabs.setViewPager(mDetailPager);

				// The provider exists only after onCreateOptionsMenu, so a load finishing earlier
				// is covered by the intent built there.
				if (mShareActionProvider != null) {
					mShareActionProvider.setShareIntent(createShareIntent());
				}
			}
		} 

		if (menu != null) {
			MenuItem menuItem = menu.findItem(R.id.ic_menu_favorit);
			if (menuItem != null) {
				if (mEvent != null && mEvent.isInAgenda()) {
					menuItem.setTitle(getString(R.string.menu_item_delete_from_agenda));
					menuItem.setIcon(getResources().getDrawable(R.mipmap.ic_action_favorit));
				} else {
					menuItem.setTitle(getString(R.string.menu_item_add));
					menuItem.setIcon(getResources().getDrawable(R.mipmap.ic_action_star_off));
				}
			}
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

}
