/*
 * Shows a list of cards produced by the tweet loader and records a view of the social screen in
 * analytics when the fragment is created. The loader is started in onResume and forced to reload
 * each time the fragment resumes. Each finished load replaces the list adapter with one built from
 * the new cards.
 */
package de.quaritra.breminale.fragments;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.quaritra.breminale.R;
import de.quaritra.breminale.loaders.TweetLoader;
import de.quaritra.breminale.tracking.AnalyticsTracker;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

import java.util.List;

public final class SocialStreamFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<Card>> {

	private static final String TAG = SocialStreamFragment.class.getName();

	private static final int TWEETLOADER_ID = 0;

	private CardArrayAdapter mAdapter;

	public static ListFragment newInstance() {
		SocialStreamFragment fm = new SocialStreamFragment();
		return fm;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AnalyticsTracker.getInstance(getActivity().getBaseContext()).trackSocialScreen(getActivity().getBaseContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_socialstream, container, false);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		LoaderManager lm = getLoaderManager();
		// forceLoad makes the reused loader fetch again on every resume instead of only returning
		// its previous result.
		lm.initLoader(TWEETLOADER_ID, null, this).forceLoad();

	}

	@Override
	public Loader<List<Card>> onCreateLoader(int arg0, Bundle arg1) {
		return new TweetLoader(getActivity().getApplicationContext());
	}

	@Override
	public void onLoadFinished(Loader<List<Card>> loader, List<Card> tweets) {
		// A null result leaves the previously shown cards in place.
		if (tweets != null) {
			// A new adapter is built for each result rather than updating the old one.
			mAdapter = new CardArrayAdapter(getActivity(), tweets);
			setListAdapter(mAdapter);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Card>> arg0) {
	}
}
