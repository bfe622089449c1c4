/*
 * Checks the app's screens on top of the test backend: home tabs and pager, the large-screen
 * layouts, the location explorer, event details with their tabs, the favourite toggle, the
 * calendar and share actions, and the about and license dialogs. Every test starts with a home
 * activity whose first sync has stored event 23. Small helpers find added fragments by type and
 * date argument, wait until their lists have rows, and render list rows to read their text. Clicks
 * are checked through the intents the shadows record, or through the fragments and views they
 * produce.
 */
package de.quaritra.breminale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ActivityChooserModel;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import de.quaritra.breminale.database.BreminaleContract.Events;
import de.quaritra.breminale.fragments.EventListFragment;
import de.quaritra.breminale.fragments.LocationsListFragment;
import de.quaritra.breminale.fragments.MessagesFragment;
import de.quaritra.breminale.fragments.MyScheduleFragment;
import de.quaritra.breminale.ui.DetailsActivity;
import de.quaritra.breminale.ui.ExploreActivity;
import de.quaritra.breminale.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/**
 * The shadow listed here applies to every test in the class, so share action providers can be
 * created anywhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.ShadowPackageMonitor.class)
public class ScreensTest {

    /** Robolectric cannot register the package monitor that the share action provider starts. */
    @Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
    public static class ShadowPackageMonitor {
        /**
         * The empty body replaces the real registration, so creating a share provider does nothing
         * further at this call.
         */
        @Implementation
        protected void register(Context context, Looper looper, boolean externalStorage) {
        }
    }

    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until event 23 is stored with its agenda flag at 0; agenda returns -1 until then,
        // so the condition also proves the sync has reached that row.
        TestBackend.await("first load", () -> agenda(23) == 0);
    }

    /** event_agenda of an event, or -1 while the event is not stored yet. */
    private static int agenda(int eventId) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Events.CONTENT_URI,
                new String[]{"event_agenda"}, "_id=?", new String[]{"" + eventId}, null);
        // Example: with no row for the id the cursor cannot move to its first row, so the result
        // is -1; a stored event not in the agenda gives 0.
        int agenda = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return agenda;
    }

    private static <T extends Fragment> T fragment(Activity activity, Class<T> type, int dateId) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // A dateId of 0 accepts any fragment of the type; any other value must match the
            // fragment's date_id argument. Fragments that are not added are skipped, so stale
            // instances in the manager do not count.
            if (type.isInstance(f) && f.isAdded()
                    && (dateId == 0 || f.getArguments().getInt("date_id") == dateId)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Waits until the list of a fragment of this type has rows and returns the list. */
    private static ListView list(Activity activity, Class<? extends ListFragment> type, int dateId) {
        // The fragment is looked up again on every poll because it may be created or replaced
        // while the test waits.
        TestBackend.await(type.getSimpleName(), () -> fragment(activity, type, dateId) != null
                && fragment(activity, type, dateId).getListAdapter().getCount() > 0);
        return fragment(activity, type, dateId).getListView();
    }

    private static List<String> cardTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is rendered without a recycled view and its card title read, so multi-line
            // titles come back with their line breaks.
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.card_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static DetailsActivity details(int eventId) {
        // DetailsActivity picks the event from the shown_index extra, which holds an event id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("shown_index", eventId);
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.session_title);
        // The title is filled only after the event has loaded, so a non-empty title means the
        // details are ready.
        TestBackend.await("details", () -> title.getText().length() > 0);
        return activity;
    }

    @Test
    public void homeTabsSwitchPagesAndMessagesShowNewestFirst() {
        ActionBar bar = mMain.getActionBar();
        ViewPager pager = mMain.findViewById(R.id.pager);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            tabs.add(bar.getTabAt(i).getText().toString());
        }
        // Tab order is also page order: index 3 is Messages, which the next steps rely on.
        assertEquals(Arrays.asList("My schedule", "Explore", "Stream", "Messages"), tabs);

        bar.selectTab(bar.getTabAt(3));
        // Selecting a tab moves the pager, checked by waiting for the pager's current item.
        TestBackend.await("messages page", () -> pager.getCurrentItem() == 3);
        ListView messages = list(mMain, MessagesFragment.class, 0);
        TextView first = messages.getAdapter().getView(0, null, messages).findViewById(R.id.message_title);
        // The first row must be the newest message, since the list is expected newest first.
        assertEquals("Programmänderung", first.getText().toString());

        pager.setCurrentItem(1);
        // The link also works the other way: moving the pager selects the matching action bar tab.
        TestBackend.await("tab after swipe", () -> bar.getSelectedNavigationIndex() == 1);
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsThreeFragmentsWithoutPager() {
        FragmentManager fm = mMain.getFragmentManager();
        // With the large qualifier the layout has no pager, and the three fragments sit side by
        // side under fixed ids.
        assertNull(mMain.findViewById(R.id.pager));
        assertNotNull(fm.findFragmentById(R.id.my_schedule_fragment));
        assertNotNull(fm.findFragmentById(R.id.my_explore_fragment));
        assertNotNull(fm.findFragmentById(R.id.social_stream_fragment));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeExploreShowsDetailsBesideTheEvents() {
        // Opens the explorer for location 1 at pager position 1, which is the list for date 1 that
        // the next line waits for.
        Intent intent = new Intent(mMain, ExploreActivity.class).putExtra("location_id", 1).putExtra("position", 1);
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class, intent).setup().get();
        ListView events = list(explore, EventListFragment.class, 1);
        events.getAdapter().getView(0, null, events).performClick();
        // On a large screen the click adds a details fragment tagged "details" beside the list
        // instead of starting an activity, which the null next-activity check confirms.
        TestBackend.await("details beside the list", () -> explore.getFragmentManager().findFragmentByTag("details") != null);
        TextView title = explore.findViewById(R.id.detail_fragment_container).findViewById(R.id.session_title);
        TestBackend.await("details", () -> title.getText().toString().startsWith("Sturmflut Sisters"));
        assertNull(shadowOf(explore).getNextStartedActivity());
        // The share provider's chooser model holds the intent last set for sharing, read back here
        // from the default history file.
        Intent share = ActivityChooserModel.get(explore, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME)
                .getIntent();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("#breminale Sturmflut Sisters"));
    }

    @Test
    public void agendaEventShowsInMyScheduleAndOpensDetails() {
        ContentValues values = new ContentValues();
        values.put("event_agenda", 1);
        // Putting event 1 into the agenda through the resolver makes it the only row of My
        // schedule.
        mMain.getContentResolver().update(Events.CONTENT_URI, values, "_id=?", new String[]{"1"});

        ListView schedule = list(mMain, MyScheduleFragment.class, 0);
        // Schedule cards show name, date and time on three lines.
        assertEquals(Arrays.asList("Sturmflut Sisters\n15.07.2026\n20:00"), cardTitles(schedule));

        schedule.getAdapter().getView(0, null, schedule).performClick();
        Intent started = shadowOf(mMain).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
        // The details intent carries the event id as shown_index.
        assertEquals(1, started.getIntExtra("shown_index", -1));
    }

    @Test
    public void exploreOpensLocationDaysAndAllLocations() {
        mMain.<ViewPager>findViewById(R.id.pager).setCurrentItem(1);
        ListView locations = list(mMain, LocationsListFragment.class, 0);
        // Row 1 of the locations list leads to location_id 1 and position 1, the same extras the
        // large-screen test passes by hand.
        locations.getAdapter().getView(1, null, locations).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ExploreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("location_id", -1));
        assertEquals(1, intent.getIntExtra("position", -1));

        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class, intent).setup().get();
        ViewPager pager = explore.findViewById(R.id.explore_pager);
        // The date pages are created only once the location's dates have loaded, so the test waits
        // for the adapter.
        TestBackend.await("date pages", () -> pager.getAdapter() != null);
        PagerAdapter days = pager.getAdapter();
        assertEquals(5, days.getCount());
        for (int i = 0; i < 5; i++) {
            // The day number in each title is 15 plus the page index, so pages 0 to 4 cover five
            // consecutive days.
            assertEquals((15 + i) + ".07.26", days.getPageTitle(i));
        }
        assertEquals(Arrays.asList("Sturmflut Sisters\n20:00"),
                cardTitles(list(explore, EventListFragment.class, 1)));

        // Navigation item 0 switches the explorer from the one location to all locations; the date
        // 1 list then grows to five events.
        explore.getActionBar().setSelectedNavigationItem(0);
        TestBackend.await("all locations", () -> fragment(explore, EventListFragment.class, 1) != null
                && fragment(explore, EventListFragment.class, 1).getListAdapter().getCount() == 5);
        // The event at 00:24 comes after the evening events, so after-midnight times sort at the
        // end of the night.
        assertEquals(Arrays.asList("Kapitän Kompass\n18:30", "Die Möwenbande\n19:00", "Sturmflut Sisters\n20:00",
                "Salzwiese Soundsystem\n22:15", "Tidenhub\n00:24"), cardTitles(list(explore, EventListFragment.class, 1)));
    }

    @Test
    public void detailsShowEventAndSoundcloudTabOnlyWithUrl() {
        DetailsActivity night = details(5);
        String title = night.<TextView>findViewById(R.id.session_title).getText().toString();
        // The title combines name, time, date and location across three lines.
        assertEquals("Tidenhub\n on 00:24 15.07.26\n @ Glückliche Wiese", title);
        NetworkImageView image = night.findViewById(R.id.artist_imageView);
        assertTrue(image.getImageURL().endsWith("/images/artist.png"));
        // The image URL is set with the details, but the bitmap arrives later over the network, so
        // the drawable is awaited separately.
        TestBackend.await("artist image", () -> image.getDrawable() != null);
        PagerAdapter tabs = night.<ViewPager>findViewById(R.id.detail_pager).getAdapter();
        // Event 5 has two tabs only; event 1, checked next, has a third Soundcloud tab, so that
        // tab depends on the event having a Soundcloud URL.
        assertEquals(2, tabs.getCount());
        assertEquals("Details", tabs.getPageTitle(0));
        assertEquals("YouTube", tabs.getPageTitle(1));

        PagerAdapter withSound = details(1).<ViewPager>findViewById(R.id.detail_pager).getAdapter();
        assertEquals(3, withSound.getCount());
        assertEquals("Soundcloud", withSound.getPageTitle(2));
    }

    @Test
    public void favouriteAddsAndRemovesAgendaEntry() {
        DetailsActivity activity = details(1);
        Menu menu = shadowOf(activity).getOptionsMenu();

        // The same menu item toggles the agenda flag, and its title flips between adding and
        // removing to match.
        shadowOf(activity).clickMenuItem(R.id.ic_menu_favorit);
        TestBackend.await("added", () -> agenda(1) == 1
                && "Delete from agenda".equals(menu.findItem(R.id.ic_menu_favorit).getTitle().toString()));
        // Adding also logs a tracking call under the Tracker tag that names the action and the
        // event.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream()
                .anyMatch(log -> log.msg.contains("event_add_to_favorits") && log.msg.contains("Sturmflut Sisters")));

        shadowOf(activity).clickMenuItem(R.id.ic_menu_favorit);
        TestBackend.await("removed", () -> agenda(1) == 0
                && "Add to agenda".equals(menu.findItem(R.id.ic_menu_favorit).getTitle().toString()));
    }

    @Test
    public void calendarAndShareCarryTheEvent() throws Exception {
        Intent intent = new Intent(mMain, DetailsActivity.class).putExtra("shown_index", 1);
        // Built with create only, so the event has not loaded yet; clicking calendar then starts
        // no activity.
        DetailsActivity loading = Robolectric.buildActivity(DetailsActivity.class, intent).create().get();
        shadowOf(loading).clickMenuItem(R.id.ic_menu_calendar);
        assertNull(shadowOf(loading).getNextStartedActivity());

        DetailsActivity activity = details(1);

        shadowOf(activity).clickMenuItem(R.id.ic_menu_calendar);
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Sturmflut Sisters", calendar.getStringExtra("title"));
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
        // The begin time must equal the event's date and time parsed in the default time zone.
        assertEquals(sdf.parse("15.07.26 20:00").getTime(), calendar.getLongExtra("beginTime", 0));

        Intent share = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME)
                .getIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("#breminale Sturmflut Sisters"));

        DetailsActivity night = details(5);
        shadowOf(night).clickMenuItem(R.id.ic_menu_calendar);
        // An event at 00:24 starts on the day after its listed date, so the calendar entry must
        // move to the next day.
        assertEquals(sdf.parse("16.07.26 00:24").getTime(),
                shadowOf(night).getNextStartedActivity().getLongExtra("beginTime", 0));
    }

    @Test
    public void homeMenuShowsAboutAndLicenses() {
        FragmentManager fm = mMain.getFragmentManager();
        shadowOf(mMain).clickMenuItem(R.id.menu_about);
        TestBackend.await("about", () -> fm.findFragmentByTag("about_dialog") != null);
        DialogFragment about = (DialogFragment) fm.findFragmentByTag("about_dialog");
        // The about dialog shows the about_text string as its message, and opening it logs an
        // About screen hit.
        TextView message = about.getDialog().findViewById(android.R.id.message);
        assertEquals(mMain.getString(R.string.about_text), message.getText().toString());
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains("screen=About")));

        shadowOf(mMain).clickMenuItem(R.id.menu_licenses);
        TestBackend.await("licenses", () -> fm.findFragmentByTag("license_fragment") != null);
        DialogFragment licenses = (DialogFragment) fm.findFragmentByTag("license_fragment");
        WebView web = licenses.getDialog().findViewById(R.id.license_webview);
        // The license dialog's web view loads the bundled licenses page from the assets.
        assertEquals("file:///android_asset/licenses.html", shadowOf(web).getLastLoadedUrl());
    }
}
