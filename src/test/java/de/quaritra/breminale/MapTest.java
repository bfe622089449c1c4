/*
 * Drives the map screen end to end against the test backend. It waits for the first sync to fill
 * locations and events, then opens the map from the home screen and reads the marker titles. It
 * then clicks markers to check each location's events for the current day, with Calendar pinned to
 * a fixed time so the day is known. Afterwards it installs the app's own info window adapter and
 * checks that adapter's list. A second test makes every MapFragment a mock without a map, so the
 * screen has to open anyway.
 */
package de.quaritra.breminale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;

import de.quaritra.breminale.adapters.MapInfoWindowAdapter;
import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.ui.BreminaleMapActivity;
import de.quaritra.breminale.ui.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Counts every row behind the URI with an unfiltered query, closing the cursor so that
     * repeated polling leaves no cursors open.
     */
    private static int count(Uri uri) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Builds a fresh row view for the position with nothing to recycle, so it works even if the
     * list has never been laid out.
     */
    private static String eventName(ListView list, int pos) {
        View row = list.getAdapter().getView(pos, null, list);
        return ((TextView) row.findViewById(R.id.event_name_textView)).getText().toString();
    }

    @Test
    public void mapShowsMarkersAndEventsOfTheDay() throws Exception {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until both tables hold the row counts the later assertions rely on, so the map
        // never starts from a partial sync.
        TestBackend.await("first load", () -> count(BreminaleContract.Locations.CONTENT_URI) == 19
                && count(BreminaleContract.Events.CONTENT_URI) == 23);

        main.findViewById(R.id.mapImage).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BreminaleMapActivity.class.getName(), started.getComponent().getClassName());

        // The map activity is built from the intent the click produced, so it receives exactly the
        // extras the home screen passed.
        BreminaleMapActivity map = Robolectric.buildActivity(BreminaleMapActivity.class, started).setup().get();
        ViewGroup frame = (ViewGroup) map.getFragmentManager().findFragmentById(R.id.map).getView();
        // Markers are read as the children of the fragment view's first child, and each carries
        // its title as content description; indexes 0, 7 and 17 are the ones checked and clicked
        // below.
        ViewGroup markers = (ViewGroup) frame.getChildAt(0);
        // Markers are added after the activity is set up, so the test waits for all of them before
        // reading titles.
        TestBackend.await("markers", () -> markers.getChildCount() >= 18);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < markers.getChildCount(); i++) {
            titles.add(markers.getChildAt(i).getContentDescription().toString());
        }
        assertEquals(18, titles.size());
        assertEquals("Flut", titles.get(0));
        assertEquals("Wohnzimmer", titles.get(7));
        assertEquals("Kinderwiese", titles.get(17));

        // Inside this block every Calendar.getInstance call returns the fixed noon time, while
        // other static Calendar methods keep their real behaviour; the mock ends with the block.
        try (MockedStatic<Calendar> cal = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            cal.when(Calendar::getInstance).thenReturn(new GregorianCalendar(2026, Calendar.JULY, 17, 12, 0));

            markers.getChildAt(0).performClick();
            // The info list exists only once the click has been handled, so the wait checks both
            // that it is present and that it has the two expected rows.
            TestBackend.await("Flut events", () -> frame.findViewById(R.id.infoListView) != null
                    && ((ListView) frame.findViewById(R.id.infoListView)).getAdapter().getCount() == 2);
            ListView list = frame.findViewById(R.id.infoListView);
            assertEquals("Ebbe & Glut", eventName(list, 0));
            assertEquals("Nordlicht Kollektiv", eventName(list, 1));
            TextView time = list.getAdapter().getView(1, null, list).findViewById(R.id.event_time_textView);
            assertEquals("00:24", time.getText().toString());
            assertEquals(View.GONE, frame.findViewById(R.id.empty).getVisibility());

            markers.getChildAt(7).performClick();
            // Requiring a different list instance proves the window was rebuilt for the second
            // marker, rather than some list merely being empty.
            TestBackend.await("Wohnzimmer events", () -> frame.findViewById(R.id.infoListView) != list
                    && ((ListView) frame.findViewById(R.id.infoListView)).getAdapter().getCount() == 0);
            // With no events for the day, the empty view replaces the list.
            assertEquals(View.VISIBLE, frame.findViewById(R.id.empty).getVisibility());
        }
        // Clicking markers must neither add nor remove any.
        assertEquals(18, markers.getChildCount());

        MapFragment fragment = (MapFragment) map.getFragmentManager().findFragmentById(R.id.map);
        // Installs the app's own info window adapter on the map, whose list rows are cursors that
        // infoEvents reads directly.
        fragment.getMap().setInfoWindowAdapter(new MapInfoWindowAdapter(map));
        markers.getChildAt(7).performClick();
        TestBackend.await("adapter's Wohnzimmer events", () -> "4 Die Möwenbande".equals(infoEvents(frame)));
        markers.getChildAt(0).performClick();
        TestBackend.await("adapter's Flut events", () -> "6 Sturmflut Sisters".equals(infoEvents(frame)));
    }

    @Test
    public void mapScreenOpensWithoutAMap() {
        // Every MapFragment built inside the block is a partial mock. Real methods run by default,
        // but getMap yields null and onCreateView returns an empty frame, so the activity must
        // cope with having no map.
        try (MockedConstruction<MapFragment> fragments = Mockito.mockConstruction(MapFragment.class,
                Mockito.withSettings().defaultAnswer(Mockito.CALLS_REAL_METHODS),
                (fragment, context) -> {
                    Mockito.doReturn(null).when(fragment).getMap();
                    Mockito.doAnswer(call -> new FrameLayout(call.<LayoutInflater>getArgument(0).getContext()))
                            .when(fragment).onCreateView(Mockito.any(), Mockito.any(), Mockito.any());
                })) {
            BreminaleMapActivity map = Robolectric.buildActivity(BreminaleMapActivity.class).setup().get();
            // Exactly one fragment must have been built, and the action bar title must still be
            // set even though the map is missing.
            assertEquals(1, fragments.constructed().size());
            assertEquals(map.getString(R.string.actionbar_map_title), map.getActionBar().getTitle());
        }
    }

    /** Count and first event name in the info window's list, or "" while it has none. */
    private static String infoEvents(ViewGroup frame) {
        ListView list = frame.findViewById(R.id.infoListView);
        // A missing list and an empty list both give the empty string, so a wait keeps polling
        // instead of failing on a null list.
        if (list == null || list.getAdapter().getCount() == 0) {
            return "";
        }
        Cursor c = (Cursor) list.getAdapter().getItem(0);
        // Example: a list of four rows whose first cursor row has event_name "Die Möwenbande"
        // yields "4 Die Möwenbande", the string the waits above compare against.
        return list.getAdapter().getCount() + " " + c.getString(c.getColumnIndex("event_name"));
    }
}
