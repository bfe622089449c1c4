/*
 * Turns one JSON answer into content-provider inserts on a background thread. The constructor
 * fixes the answer and its DataType. doInBackground reads the array named after that type and
 * turns each element into ContentValues, through the Location or Event model or directly. It then
 * inserts each row at that type's URI. For events it first collects the ids already in the agenda,
 * so rows that are inserted again keep that flag. A JSON error ends the run with a log entry, and
 * the rows inserted before it stay stored.
 */
package de.quaritra.breminale.loaders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import de.quaritra.breminale.database.BreminaleContract;
import de.quaritra.breminale.models.Event;
import de.quaritra.breminale.models.Location;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores an API answer in the database through the content provider, off the main thread.
 */
public class DatabaseInserter extends AsyncTask<Void, Void, Void> {

    private static final String TAG = DatabaseInserter.class.getName();

    /**
     * What the answer holds. Each type is read from the array of the same name, e.g. "events".
     */
    public enum DataType {
        /**
         * The lowercase constant name is the array key, so renaming a constant changes which array
         * is read.
         */
        LOCATIONS, DATES, EVENTS, MESSAGES
    }

    private final Context mCtx;
    private final JSONObject mJson;
    private final DataType mType;

    public DatabaseInserter(Context ctx, JSONObject json, DataType type) {
        // Only the application context is kept, because the task may outlive the activity that
        // started it.
        mCtx = ctx.getApplicationContext();
        mJson = json;
        mType = type;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContentResolver resolver = mCtx.getContentResolver();
        try {
            // Locale.US keeps the key plain: under a Turkish locale, LOCATIONS would lower to
            // "locatıons" with a dotless ı, and the array would not be found.
            JSONArray rows = mJson.getJSONArray(mType.name().toLowerCase(Locale.US));
            // Rows with an existing _id replace the stored ones, so the agenda flag is carried
            // over for events the user has chosen.
            Set<Integer> agenda = mType == DataType.EVENTS ? getAgendaIds(resolver) : null;
            // Each element becomes one insert, so a large array means just as many provider calls.
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                switch (mType) {
                    case LOCATIONS:
                        resolver.insert(BreminaleContract.Locations.CONTENT_URI, toLocation(row).toContentValues());
                        break;
                    case DATES:
                        ContentValues date = new ContentValues();
                        // Unlike an event's time, which is stored as text, the date is read as a
                        // number with getLong.
                        date.put(BreminaleContract.Dates.DATE_ID, row.getInt("id"));
                        date.put(BreminaleContract.Dates.DATE_DATE, row.getLong("date"));
                        resolver.insert(BreminaleContract.Dates.CONTENT_URI, date);
                        break;
                    case EVENTS:
                        Event event = toEvent(row);
                        // agenda is never null here, because it is filled whenever mType is
                        // EVENTS. An id that is not in the set gets flag 0.
                        event.setInAgenda(agenda.contains(row.getInt("id")));
                        resolver.insert(BreminaleContract.Events.CONTENT_URI, event.toContentValues());
                        break;
                    case MESSAGES:
                        ContentValues message = new ContentValues();
                        message.put(BreminaleContract.Messages.MESSAGE_ID, row.getInt("id"));
                        // optString turns a missing title or text into "". The id and created_at
                        // are required, and a missing one ends the whole run.
                        message.put(BreminaleContract.Messages.MESSAGE_TITLE, row.optString("title"));
                        message.put(BreminaleContract.Messages.MESSAGE_TEXT, row.optString("text"));
                        message.put(BreminaleContract.Messages.MESSAGE_CREATED_AT, row.getLong("created_at"));
                        resolver.insert(BreminaleContract.Messages.CONTENT_URI, message);
                        break;
                }
            }
            // The count logged is the array length; it is reached only when every element was
            // inserted.
            Log.d(TAG, rows.length() + " rows stored as " + mType);
        } catch (JSONException e) {
            // Nothing is rolled back: the rows before the faulty element are already in the
            // provider.
            Log.e(TAG, "Unreadable " + mType + " answer: " + e.getMessage());
        }
        return null;
    }

    /**
     * Runs before any insert, because the inserts below replace those rows with the flag taken
     * from each new Event.
     */
    private static Set<Integer> getAgendaIds(ContentResolver resolver) {
        Set<Integer> ids = new HashSet<>();
        // The flag is stored as 1 or 0, so "1" selects exactly the events in the agenda.
        Cursor c = resolver.query(BreminaleContract.Events.CONTENT_URI, new String[]{BreminaleContract.Events.EVENT_ID},
                BreminaleContract.Events.EVENT_IS_IN_AGENDA + "=?", new String[]{"1"}, null);
        while (c.moveToNext()) {
            ids.add(c.getInt(0));
        }
        // The cursor is closed after a full pass. An empty result gives an empty set, and every
        // event then gets flag 0.
        c.close();
        return ids;
    }

    /**
     * The name, latitude and longitude are required and throw if missing; a missing description
     * becomes "".
     */
    private static Location toLocation(JSONObject row) throws JSONException {
        Location location = new Location();
        location.setId(row.getInt("id"));
        location.setName(row.getString("name"));
        location.setDesc(row.optString("description"));
        location.setLatitude(row.getDouble("latitude"));
        location.setLongtitude(row.getDouble("longitude"));
        return location;
    }

    /**
     * The name, time, date_id and location_id are required. The description, image and SoundCloud
     * link fall back to "" when absent.
     */
    private static Event toEvent(JSONObject row) throws JSONException {
        Event event = new Event();
        event.setId(row.getInt("id"));
        event.setName(row.getString("name"));
        event.setDesc(row.optString("description"));
        // A JSON null reads as the text "null", which the screens treat as no image or link.
        event.setImage(row.optString("image"));
        event.setSoundCloud(row.optString("soundcloud_url"));
        // The time is stored exactly as the answer gives it, as text, without parsing.
        event.setEventTime(row.getString("time"));
        event.setDateId(row.getInt("date_id"));
        event.setLocationId(row.getInt("location_id"));
        return event;
    }
}
