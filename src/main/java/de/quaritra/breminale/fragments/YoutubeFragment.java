/*
 * Searches videos for a band name through the shared Volley queue and shows each result as a card.
 * The band name arrives in the arguments, and the request goes out in onActivityCreated. Volley
 * then hands the answer to showVideos on the main thread, where the list is built. Tapping a card
 * sends ACTION_VIEW with the video's watch address, and the system picks the app that opens it. A
 * failed request is only logged, and the list then gets no adapter.
 */
package de.quaritra.breminale.fragments;

import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import de.quaritra.breminale.BreminaleApplication;
import de.quaritra.breminale.api.Endpoints;
import de.quaritra.breminale.tracking.AnalyticsTracker;
import de.quaritra.breminale.ui.cards.YoutubeCard;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the YouTube videos found for a band. A tap opens the video.
 */
public class YoutubeFragment extends ListFragment {

	private static final String TAG = YoutubeFragment.class.getName();

	private static final String BAND_NAME = "band_name";

	public static Fragment newInstance(String bandName) {
		YoutubeFragment fm = new YoutubeFragment();

		Bundle args = new Bundle();
		args.putString(BAND_NAME, bandName);

		fm.setArguments(args);
		return fm;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsTracker.getInstance(getActivity().getBaseContext()).trackYoutubeSceen(getActivity().getBaseContext());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		String query;
		try {
			// The name is encoded so that spaces and umlauts can sit in the query, e.g. "Die Band"
			// becomes "Die+Band". A missing band_name argument would make encode throw
			// NullPointerException.
			query = URLEncoder.encode(getArguments().getString(BAND_NAME), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached in practice.
			throw new IllegalStateException(e);
		}
		// The encoded name is appended directly to YOUTUBE_SEARCH, so that constant has to end
		// where the query value goes.
		BreminaleApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Endpoints.YOUTUBE_SEARCH + query, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						showVideos(jsonObject);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.e(TAG, "Video search failed: " + volleyError);
					}
				}));
	}

	/**
	 * The answer is expected as {"videos":[{"id":…,"title":…},…]}.
	 */
	private void showVideos(JSONObject result) {
		// The answer may arrive after the tab was closed.
		if (getActivity() == null) {
			return;
		}
		List<Card> cards = new ArrayList<Card>();
		try {
			JSONArray videos = result.getJSONArray("videos");
			for (int i = 0; i < videos.length(); i++) {
				final JSONObject video = videos.getJSONObject(i);
				// The id is captured as a final local, so each card's click opens its own video
				// and not the loop's last one.
				final String videoId = video.getString("id");
				YoutubeCard card = new YoutubeCard(getActivity(), video.getString("title"));
				card.setOnClickListener(new Card.OnCardClickListener() {
					@Override
					public void onClick(Card card, View view) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Endpoints.YOUTUBE_WATCH + videoId)));
					}
				});
				cards.add(card);
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		// An empty "videos" array still sets an adapter, which gives an empty list.
		setListAdapter(new CardArrayAdapter(getActivity(), cards));
	}
}
