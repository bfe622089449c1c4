/*
 * Tests the social and media lists. The stream tab lists tweets newest first with times formatted
 * in a fixed zone, and keeps its current adapter when a later fetch fails. Tweets with equal times
 * compare as equal. The YouTube fragment lists the videos found for a name, is empty when nothing
 * is found, and opens a view intent for a clicked video. The Soundcloud fragment loads the given
 * URL in its web view. Fragments are hosted in a plain activity through a synchronous commit, so
 * their views exist as soon as they are added.
 */
package de.quaritra.breminale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.FestivalServer;

import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.fragments.SocialStreamFragment;
import de.quaritra.breminale.fragments.SoundcloudFragment;
import de.quaritra.breminale.fragments.YoutubeFragment;
import de.quaritra.breminale.models.FeedItem;
import de.quaritra.breminale.ui.MainActivity;
import de.quaritra.breminale.utils.FeedItemComparator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamTest {

    /**
     * Captures the default zone when the test instance is created, so tearDown can restore it
     * after setUp changes it.
     */
    private final TimeZone mZone = TimeZone.getDefault();
    private FestivalServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestBackend.start();
        // Tweet times are formatted in the default zone, so it is fixed for the expected strings
        // to hold.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @After
    public void tearDown() {
        // Restoring the zone keeps the change from leaking into tests that run later in the same
        // JVM.
        TimeZone.setDefault(mZone);
    }

    private static Fragment host(Activity activity, Fragment fragment) {
        // commitNow adds the fragment synchronously, so its view and loaders exist when this
        // returns.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String text(ListFragment fm, int pos, int id) {
        ListView list = fm.getListView();
        View card = list.getAdapter().getView(pos, null, list);
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static boolean busy(Loader<?> loader) {
        StringWriter out = new StringWriter();
        // Dumps the loader's state as text and counts it as busy while the dump mentions a running
        // task.
        loader.dump("", null, new PrintWriter(out), null);
        return out.toString().contains("Task=");
    }

    @Test
    public void streamTabListsTweetsNewestFirstAndKeepsThemOnFailure() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await("first load", () -> {
            Cursor c = main.getContentResolver().query(BreminaleContract.Events.CONTENT_URI, null, null, null, null);
            int n = c.getCount();
            c.close();
            return n == 23;
        });
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        TestBackend.await("stream page", () -> main.getFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SocialStreamFragment && ((ListFragment) f).getListAdapter() != null));
        SocialStreamFragment stream = (SocialStreamFragment) main.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SocialStreamFragment).findFirst().get();

        ListAdapter tweets = stream.getListAdapter();
        assertEquals(4, tweets.getCount());
        String[] users = {"@nachtschwaermer", "@weserwelle", "@radlerin_hb", "@deichfan"};
        for (int i = 0; i < users.length; i++) {
            assertEquals(users[i], text(stream, i, R.id.userName));
        }
        assertEquals("Strandkorb Disko auf dem Tanzboden bis zum Sonnenaufgang.", text(stream, 0, R.id.tweetMessage));
        // Row 0 is the newest tweet and row 3 the oldest; dates render as hour and minute, then
        // day and month.
        assertEquals("03:30 - 19.07", text(stream, 0, R.id.tweetDate));
        assertEquals("18:00 - 15.07", text(stream, 3, R.id.tweetDate));

        // Replaces the served data with a lone brace, which cannot be parsed as a document, so the
        // next fetch has to fail.
        TestBackend.writeData("{");
        int requests = mServer.getRequests().size();
        Loader<?> loader = stream.getLoaderManager().getLoader(0);
        loader.forceLoad();
        // Waiting for a new request and an idle loader ensures the failed load has fully finished
        // before the adapter is checked.
        TestBackend.await("failed fetch", () -> mServer.getRequests().size() > requests && !busy(loader));
        // The same adapter instance, still holding four rows, shows the failed load left the
        // listed tweets in place.
        assertSame(tweets, stream.getListAdapter());
        assertEquals(4, stream.getListAdapter().getCount());
    }

    @Test
    public void tweetsOfTheSameTimeCompareAsEqual() {
        Date time = new Date(1784235600000L);
        // Only the time decides the order, so two items with different ids and text but the same
        // time compare as 0.
        assertEquals(0, new FeedItemComparator().compare(new FeedItem("1", "@a", "a", time),
                new FeedItem("2", "@b", "b", time)));
    }

    @Test
    public void youtubeTabListsVideosOpensOneAndIsEmptyWithout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListFragment videos = (ListFragment) host(activity, YoutubeFragment.newInstance("Sturmflut Sisters"));
        ListFragment none = (ListFragment) host(activity, YoutubeFragment.newInstance("Halbmast"));
        // Both fragments load their lists in the background, so the test waits until both have
        // adapters, the empty one included.
        TestBackend.await("videos", () -> videos.getListAdapter() != null && none.getListAdapter() != null);

        assertEquals(2, videos.getListAdapter().getCount());
        assertEquals("Sturmflut Sisters \u2013 live am Weserufer 2025", text(videos, 0, R.id.videoTitle));
        assertEquals(0, none.getListAdapter().getCount());

        ListView list = videos.getListView();
        // Clicking row 1 starts a view intent for that video's watch URL.
        list.getAdapter().getView(1, null, list).performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=kL9mN1pQ3rS", watch.getDataString());
    }

    @Test
    public void soundcloudTabLoadsTheUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://soundcloud.com/sturmflut-sisters";
        Fragment sc = host(activity, SoundcloudFragment.newInstance(url));
        // The fragment's view is the web view itself, and it loads exactly the URL passed to
        // newInstance.
        assertEquals(url, shadowOf((WebView) sc.getView()).getLastLoadedUrl());
    }
}
