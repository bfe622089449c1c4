/*
 * Lists the stored messages through a CursorLoader. onCreate sets up an adapter that has no cursor
 * yet, onActivityCreated starts the loader, and each finished load swaps the new cursor into the
 * adapter.
 */
package de.quaritra.breminale.fragments;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import de.quaritra.breminale.R;
import de.quaritra.breminale.adapters.MessageAdpater;
import de.quaritra.breminale.database.BreminaleContract;

/**
 * The organisers' messages, newest first.
 */
public final class MessagesFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final String TAG = MessagesFragment.class.getName();

	/**
	 * The loader id only has to be unique within this fragment's LoaderManager.
	 */
	private static final int MESSAGES_LOADER = 8;

	private MessageAdpater mAdapter;

	/**
	 * from and to are matched by index: the title column fills R.id.message_title, text fills
	 * message_text, and created_at fills message_created_at.
	 */
	private String[] from = new String[] { "title", "text", "created_at" };
	private int[] to = new int[] { R.id.message_title, R.id.message_text, R.id.message_created_at };

	public static ListFragment newInstance() {
		return new MessagesFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter starts with a null cursor, so the list stays empty until onLoadFinished
		// delivers rows.
		mAdapter = new MessageAdpater(getActivity(), R.layout.item_message, null, from, to, 0);
		setListAdapter(mAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reconnects to an existing loader with this id instead of creating a new one.
		getLoaderManager().initLoader(MESSAGES_LOADER, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The provider sorts messages by created_at, newest first.
		return new CursorLoader(getActivity().getApplicationContext(), BreminaleContract.Messages.CONTENT_URI,
				null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		mAdapter.swapCursor(c);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The adapter drops the old cursor here, before the loader closes it.
		mAdapter.swapCursor(null);
	}
}
