/*
 * Lists the events whose agenda flag is 1, ordered by date and then time, through a CursorLoader
 * on the events-dates join. The adapter reports taps back through onEventSelected, which opens
 * DetailsActivity for that event's _id. Each create of the fragment is also recorded with the
 * analytics tracker.
 */
package de.quaritra.breminale.fragments;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import de.quaritra.breminale.adapters.EventCursorAdapter;
import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.tracking.AnalyticsTracker;
import de.quaritra.breminale.ui.DetailsActivity;

/**
 * The events in the user's agenda, with date and time. A tap opens the event's details.
 */
public final class MyScheduleFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		EventCursorAdapter.OnEventSelectedListener {

	private static final String TAG = MyScheduleFragment.class.getName();

	/**
	 * The loader id is unique only within this fragment's LoaderManager.
	 */
	private static final int SCHEDULE_LOADER = 2;

	private EventCursorAdapter mAdapter;

	/**
	 * The id column carries its table name because the query runs on a join.
	 */
	private String[] projection = { "events._id", "event_name", "event_time", "event_location", "date" };

	public static ListFragment newInstance() {
		return new MyScheduleFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsTracker.getInstance(getActivity().getBaseContext()).trackFavoritScreen(getActivity().getBaseContext());

		// The fragment itself is the listener, so taps on rows come back to onEventSelected.
		mAdapter = new EventCursorAdapter(getActivity(), this);
		setListAdapter(mAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loader starts only once the activity exists, because onCreateLoader needs
		// getActivity().
		getLoaderManager().initLoader(SCHEDULE_LOADER, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The events-dates join is the URI that BreminaleProvider.update notifies, so the list
		// follows each add and remove.
		return new CursorLoader(getActivity().getApplicationContext(), BreminaleContract.Events.JOIN_URI_DATE,
				projection, "event_agenda=?", new String[] { "1" }, "date ASC, event_time ASC");
	}

	/**
	 * Each add or remove notified on the join URI reloads the cursor and arrives here again.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		mAdapter.swapCursor(c);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	@Override
	public void onEventSelected(int eventId) {
		Intent details = new Intent(getActivity(), DetailsActivity.class);
		// The id goes under the key that DetailsActivity reads with getIntExtra, so it has to stay
		// an int.
		details.putExtra(DetailFragment.SHOWN_INDEX, eventId);
		startActivity(details);
	}
}
