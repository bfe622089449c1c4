/*
 * Checks the app's data path from start to finish against the test backend. Each test starts
 * MainActivity and waits until the first load has filled the provider with 5 dates, 19 locations,
 * 23 events and 3 messages. It then checks a second start, device registration, an update from the
 * menu, a push message or a broken answer. The tests change the backend's data through
 * TestBackend.readData and writeData. They read the results back through the content resolver, the
 * default shared preferences and the log.
 */
package de.quaritra.breminale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;


import backend.FestivalServer;

import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.api.BreminaleApiService;
import de.quaritra.breminale.ui.MainActivity;
import de.quaritra.breminale.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FestivalDataTest {

    /**
     * Started afresh in setUp; it records the requests and registrations it receives.
     */
    private FestivalServer mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mServer = TestBackend.start();
        mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Counts all rows under a URI. The cursor is closed, so polling repeatedly inside await leaks
     * nothing.
     */
    private int count(Uri uri) {
        Cursor c = mContext.getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * The wait ends only when every table holds its full count, not as soon as the first rows
     * appear.
     */
    private MainActivity startAndLoad() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await("first load", () -> count(BreminaleContract.Dates.CONTENT_URI) == 5
                && count(BreminaleContract.Locations.CONTENT_URI) == 19
                && count(BreminaleContract.Events.CONTENT_URI) == 23
                && count(BreminaleContract.Messages.CONTENT_URI) == 3);
        return activity;
    }

    @Test
    public void firstStartLoadsEverythingOnce() {
        startAndLoad();
        // The first load must have written lastupdate; the default 0 would mean nothing was
        // stored.
        long lastUpdate = PreferenceManager.getDefaultSharedPreferences(mContext).getLong("lastupdate", 0);
        assertTrue(lastUpdate > 0);
        // The requests so far; the second start must not add any.
        int requests = mServer.getRequests().size();

        Robolectric.buildActivity(MainActivity.class).setup();
        // The condition is always true, so this only lets the second start proceed through
        // TestBackend.await before the checks.
        TestBackend.await("second start", () -> true);
        // An unchanged lastupdate and an unchanged request count together show that the second
        // start fetched nothing.
        assertEquals(lastUpdate, PreferenceManager.getDefaultSharedPreferences(mContext).getLong("lastupdate", 0));
        assertEquals(requests, mServer.getRequests().size());
    }

    /**
     * Counts the registrations the backend received that carry this id.
     */
    private long registrations(String id) {
        return mServer.getRegistrations().stream()
                .filter(r -> id.equals(r.optString("registration_id"))).count();
    }

    @Test
    public void deviceRegistersOnce() {
        startAndLoad();
        // Both conditions must hold: an id is stored on the device, and exactly one registration
        // carries it.
        TestBackend.await("registration", () -> !SharedPrefUtils.getRegistrationId(mContext).isEmpty()
                && registrations(SharedPrefUtils.getRegistrationId(mContext)) == 1);
        String id = SharedPrefUtils.getRegistrationId(mContext);

        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.await("second start", () -> true);
        // After a second start the stored id is the same and there is still exactly one
        // registration, so the device did not register again.
        assertEquals(id, SharedPrefUtils.getRegistrationId(mContext));
        assertEquals(1, registrations(id));
    }

    /**
     * Reads one column of the row with this _id. The row must exist, because the result of
     * moveToFirst is not checked.
     */
    private String name(Uri uri, String column, int id) {
        Cursor c = mContext.getContentResolver().query(uri, new String[] { column }, "_id=?",
                new String[] { String.valueOf(id) }, null);
        c.moveToFirst();
        String name = c.getString(0);
        c.close();
        return name;
    }

    @Test
    public void updateFetchesOnlyWhatChanged() throws Exception {
        MainActivity activity = startAndLoad();
        // One past the stored lastupdate, so the edited rows count as newer than the last load.
        long changed = PreferenceManager.getDefaultSharedPreferences(mContext).getLong("lastupdate", 0) + 1;
        // WC Nord and Halbmast get new names and a newer updated_at; e.g. "WC Nord" …
        // "updated_at": 123 becomes "WC Süd" … "updated_at": changed. Leuchtfeuer is renamed
        // without touching its updated_at.
        TestBackend.writeData(TestBackend.readData()
                .replaceFirst("\"WC Nord\"(.*?\"updated_at\": )\\d+", "\"WC Süd\"$1" + changed)
                .replaceFirst("\"Halbmast\"(.*?\"updated_at\": )\\d+", "\"Halbmast Reunion\"$1" + changed)
                .replace("\"Leuchtfeuer\"", "\"Leuchtfeuer Unplugged\""));

        shadowOf(activity).clickMenuItem(R.id.menu_update);
        // Location 17 and event 20 are the two rows whose updated_at was raised.
        TestBackend.await("update", () -> "WC Süd".equals(name(BreminaleContract.Locations.CONTENT_URI, "location_name", 17))
                && "Halbmast Reunion".equals(name(BreminaleContract.Events.CONTENT_URI, "event_name", 20)));
        // The counts are unchanged, so the update replaced rows rather than adding them.
        assertEquals(19, count(BreminaleContract.Locations.CONTENT_URI));
        assertEquals(23, count(BreminaleContract.Events.CONTENT_URI));
        // Event 16 keeps its old name because its updated_at was not raised, which shows the
        // update fetched only the changed rows.
        assertEquals("Leuchtfeuer", name(BreminaleContract.Events.CONTENT_URI, "event_name", 16));
    }

    @Test
    public void pushMessageReloadsEverything() throws Exception {
        startAndLoad();
        // Event 2 is deleted and event 1 is put into the agenda, to see what a full reload
        // restores and what it keeps.
        mContext.getContentResolver().delete(BreminaleContract.Events.CONTENT_URI, "_id=?", new String[] { "2" });
        ContentValues agenda = new ContentValues();
        agenda.put(BreminaleContract.Events.EVENT_IS_IN_AGENDA, 1);
        mContext.getContentResolver().update(BreminaleContract.Events.CONTENT_URI, agenda, "_id=?", new String[] { "1" });
        TestBackend.writeData(TestBackend.readData().replace("\"Leuchtfeuer\"", "\"Leuchtfeuer Unplugged\""));

        // A push intent with no extras, which should make the app reload all data.
        mContext.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        // 23 events again means that the deleted event 2 came back.
        TestBackend.await("reload", () -> count(BreminaleContract.Events.CONTENT_URI) == 23);
        // The rename shows up even though updated_at was unchanged, which sets a full reload apart
        // from the menu update.
        TestBackend.await("changed event", () -> "Leuchtfeuer Unplugged".equals(name(BreminaleContract.Events.CONTENT_URI, "event_name", 16)));
        // The agenda flag set before the reload survives it and is read back as the text "1".
        assertEquals("1", name(BreminaleContract.Events.CONTENT_URI, "event_agenda", 1));
    }

    @Test
    public void failedAnswerKeepsStoredData() throws Exception {
        MainActivity activity = startAndLoad();
        // From now on every answer is invalid JSON.
        TestBackend.writeData("{");

        shadowOf(activity).clickMenuItem(R.id.menu_update);
        // Waits until BreminaleApiService has logged exactly two errors for the failed answers.
        TestBackend.await("error answers", () -> ShadowLog.getLogsForTag(BreminaleApiService.class.getName()).stream()
                .filter(log -> log.type == android.util.Log.ERROR).count() == 2);
        // The stored rows stay as they were: the counts are unchanged, and location 17 keeps its
        // original name.
        assertEquals(19, count(BreminaleContract.Locations.CONTENT_URI));
        assertEquals(23, count(BreminaleContract.Events.CONTENT_URI));
        assertEquals("WC Nord", name(BreminaleContract.Locations.CONTENT_URI, "location_name", 17));
    }
}
