/*
 * Fetches tweets synchronously on the loader's background thread. A RequestFuture serves as both
 * Volley listeners, and the thread blocks up to thirty seconds for the answer. The tweets become
 * FeedItems, which are sorted with FeedItemComparator and then wrapped as TwitterCards. Any
 * network, timeout or JSON failure yields null, never a partial list.
 */
package de.quaritra.breminale.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import de.quaritra.breminale.BreminaleApplication;
import de.quaritra.breminale.api.Endpoints;
import de.quaritra.breminale.models.FeedItem;
import de.quaritra.breminale.ui.cards.TwitterCard;
import de.quaritra.breminale.utils.FeedItemComparator;

import it.gmariotti.cardslib.library.internal.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the recent tweets about the festival as cards, newest first.
 */
public class TweetLoader extends AsyncTaskLoader<List<Card>> {

    private static final String TAG = TweetLoader.class.getName();

    /**
     * This is the upper bound on the blocking wait; after it, a TimeoutException ends the load
     * with null.
     */
    private static final int TIMEOUT_SECONDS = 30;

    public TweetLoader(Context context) {
        super(context);
    }

    /**
     * @return the cards, or null when the tweets could not be fetched
     */
    @Override
    public List<Card> loadInBackground() {
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // The future is both the success and the error listener, so an error answer surfaces from
        // get as an ExecutionException.
        BreminaleApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Endpoints.TWEETS, null, future, future));
        try {
            // Blocking is fine here only because loadInBackground runs off the main thread. On the
            // main thread, get would wait for a delivery that Volley posts to that same thread.
            JSONArray tweets = future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS).getJSONArray("tweets");
            List<FeedItem> items = new ArrayList<>();
            for (int i = 0; i < tweets.length(); i++) {
                JSONObject tweet = tweets.getJSONObject(i);
                // created_at is taken as milliseconds since the epoch, because that is what
                // Date(long) expects.
                items.add(new FeedItem(tweet.getString("id"), tweet.getString("user"), tweet.getString("text"),
                        new Date(tweet.getLong("created_at"))));
            }
            Collections.sort(items, new FeedItemComparator());
            List<Card> cards = new ArrayList<>();
            for (FeedItem item : items) {
                cards.add(new TwitterCard(getContext(), item.getUserName(), item.getText(), item.getTimestamp()));
            }
            return cards;
        } catch (InterruptedException | ExecutionException | TimeoutException | JSONException e) {
            Log.e(TAG, "Tweets not loaded: " + e);
            return null;
        }
    }
}
