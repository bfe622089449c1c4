/*
 * Exercises the app's content provider directly through the resolver. Each test starts from one
 * location, one date and one event with id 7 linked to both, all inserted in setUp. The tests
 * check the MIME type per URI and which URIs reject queries or inserts. They also check that the
 * join URIs add location and date columns, that inserting an existing id replaces the row, and
 * that an update notifies observers of the schedule join.
 */
package de.quaritra.breminale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import de.quaritra.breminale.database.BreminaleContract.Dates;
import de.quaritra.breminale.database.BreminaleContract.Events;
import de.quaritra.breminale.database.BreminaleContract.Locations;
import de.quaritra.breminale.database.BreminaleContract.Messages;
import de.quaritra.breminale.models.Event;
import de.quaritra.breminale.models.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    private ContentResolver mResolver;

    @Before
    public void setUp() {
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The event inserted below refers to location 1 and date 1, so both rows go in first for
        // the joins to find them.
        Location location = new Location();
        location.setId(1);
        location.setName("Flut");
        mResolver.insert(Locations.CONTENT_URI, location.toContentValues());
        ContentValues date = new ContentValues();
        date.put(Dates.DATE_ID, 1);
        date.put(Dates.DATE_DATE, 1784073600000L);
        mResolver.insert(Dates.CONTENT_URI, date);
        mResolver.insert(Events.CONTENT_URI, event("Tidenhub").toContentValues());
    }

    /**
     * Every event built here has id 7, so a second insert targets the row from setUp; its date and
     * location ids match the fixture rows.
     */
    private static Event event(String name) {
        Event event = new Event();
        event.setId(7);
        event.setName(name);
        event.setEventTime("24:30");
        event.setDateId(1);
        event.setLocationId(1);
        return event;
    }

    @Test
    public void typesFollowTheContract() {
        assertEquals(Locations.CONTENT_TYPE, mResolver.getType(Locations.CONTENT_URI));
        assertEquals(Locations.CONTENT_ITEM_TYPE, mResolver.getType(Locations.buildLocationUri("1")));
        assertEquals(Dates.CONTENT_ITEM_TYPE, mResolver.getType(Dates.buildDateUri("1")));
        assertEquals(Events.CONTENT_ITEM_TYPE, mResolver.getType(Events.buildEventUri("7")));
        assertEquals(Messages.CONTENT_TYPE, mResolver.getType(Messages.CONTENT_URI));
        // The join URI and an unknown path both have no type and must throw; reaching fail means
        // getType returned normally.
        for (Uri uri : new Uri[] { Events.JOIN_URI, Uri.parse("content://de.quaritra.breminale/unknown") }) {
            try {
                mResolver.getType(uri);
                fail("No type for " + uri);
            } catch (UnsupportedOperationException expected) {
            }
        }
    }

    @Test
    public void singleItemAndUnknownUrisAreNotQueryable() {
        // Querying a single-item URI or an unknown path must throw IllegalArgumentException rather
        // than return a cursor.
        for (Uri uri : new Uri[] { Events.buildEventUri("7"), Uri.parse("content://de.quaritra.breminale/unknown") }) {
            try {
                mResolver.query(uri, null, null, null, null);
                fail("Queried " + uri);
            } catch (IllegalArgumentException expected) {
            }
        }
        // Refused inserts return null instead of throwing: here, an insert into an item URI and an
        // event whose time is null.
        assertNull(mResolver.insert(Events.buildEventUri("7"), event("x").toContentValues()));
        Event untimed = event("x");
        untimed.setEventTime(null);
        assertNull(mResolver.insert(Events.CONTENT_URI, untimed.toContentValues()));
        // Deleting from the messages URI reports zero affected rows.
        assertEquals(0, mResolver.delete(Messages.CONTENT_URI, null, null));
    }

    @Test
    public void joinsAddLocationAndDate() {
        // The id column carries its table prefix because the joined tables each have an _id
        // column; the indexes read below follow this projection's order.
        Cursor c = mResolver.query(Events.JOIN_URI, new String[] { "events._id", "event_name", "location_name", "date" },
                null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(7, c.getInt(0));
        assertEquals("Flut", c.getString(2));
        assertEquals(1784073600000L, c.getLong(3));
        c.close();
        // Only the setUp event exists, and its agenda flag is 0, so exactly one row matches.
        c = mResolver.query(Events.JOIN_URI_DATE, new String[] { "events._id", "date" }, "event_agenda=?",
                new String[] { "0" }, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void insertReplacesAndUpdateNotifiesTheScheduleJoin() {
        // A one-element array lets the anonymous observer set a flag that the test reads
        // afterwards.
        final boolean[] notified = { false };
        // Passing true also delivers changes on URIs below the schedule join, not only on the join
        // URI itself.
        mResolver.registerContentObserver(Events.JOIN_URI_DATE, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                notified[0] = true;
            }
        });
        // Same id as the setUp row, so the table still holds one row afterwards, now with the new
        // name.
        mResolver.insert(Events.CONTENT_URI, event("Tidenhub XL").toContentValues());
        ContentValues agenda = new ContentValues();
        agenda.put(Events.EVENT_IS_IN_AGENDA, 1);
        assertEquals(1, mResolver.update(Events.CONTENT_URI, agenda, "_id=?", new String[] { "7" }));
        // Runs pending main-looper work so any notification posted there has been delivered before
        // the flag is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(notified[0]);

        Cursor c = mResolver.query(Events.CONTENT_URI, new String[] { "event_name", "event_agenda" }, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Tidenhub XL", c.getString(0));
        assertEquals(1, c.getInt(1));
        c.close();
    }
}
