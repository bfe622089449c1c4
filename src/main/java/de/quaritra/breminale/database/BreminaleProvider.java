package de.quaritra.breminale.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Provides access to our Database through content URIs.
 */
public final class BreminaleProvider extends ContentProvider {

    private static final String TAG = BreminaleProvider.class.getName();

    /**
     * Global constants to Identify uri type
     */
    private static final int LOCATIONS = 100;
    /**
     * The codes only need to be distinct. They are what match() returns and what the switches
     * branch on.
     */
    private static final int LOCATIONS_ID = 101;

    private static final int MESSAGES = 500;

    private static final int DATES = 200;
    private static final int DATES_ID = 201;

    private static final int EVENTS = 300;
    private static final int EVENTS_ID = 301;

    /**
     * Joined Table of Events and Locations & Dates
     */
    private static final int EVENTS_JOIN_LOCATIONS_JOIN_DATES = 400;

    private static final int EVENTS_JOIN_DATES = 401;

    /**
     * Created in onCreate. Every query, insert, update and delete asks it for a database.
     */
    private BreminaleDatabase mOpenHelper;

    /**
     * Instance of UriMatcher class
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    //Building a uri matcher is like mapping resources to strings - you are creating a mapping of URI strings that correspond to integer values.

    /**
     * This method helps to identify uri type.
     */
    private static UriMatcher buildUriMatcher() {
        // URIs that match no pattern return NO_MATCH (-1), which falls into each switch's default
        // branch.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        final String authority = BreminaleContract.CONTENT_AUTHORITY;

        matcher.addURI(authority, "locations", LOCATIONS);
        matcher.addURI(authority, "messages", MESSAGES);

        //This is a constructed URI path
        matcher.addURI(authority, "locations/*", LOCATIONS_ID);

        matcher.addURI(authority, "dates", DATES);
        matcher.addURI(authority, "dates/*", DATES_ID);

        matcher.addURI(authority, "events", EVENTS);
        matcher.addURI(authority, "events/*", EVENTS_ID);

        matcher.addURI(authority, "eventsLocationsDates/", EVENTS_JOIN_LOCATIONS_JOIN_DATES);
        matcher.addURI(authority, "eventsDates/", EVENTS_JOIN_DATES);

        return matcher;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        int rowDeleted=-1;
        switch (sUriMatcher.match(uri)) {
            case LOCATIONS:
                rowDeleted = database.delete(BreminaleDatabase.Tables.LOCATIONS, selection, selectionArgs);
                break;

            case DATES:
                rowDeleted = database.delete(BreminaleDatabase.Tables.DATES, selection, selectionArgs);
                break;

            case EVENTS:
                rowDeleted = database.delete(BreminaleDatabase.Tables.EVENTS, selection, selectionArgs);
                break;

            case MESSAGES:
                rowDeleted = database.delete(BreminaleDatabase.Tables.MESSAGES, selection, selectionArgs);
                break;
            default:
                break;
        }

        // As in update, the requested URI and the events–dates join are notified.
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(BreminaleContract.Events.JOIN_URI_DATE, null);
        return rowDeleted;
    }

    /**
     * This method returns the MIME type of the data in the content URI.
     */
    @Override
    public String getType(Uri uri) {

        // The join URIs have no MIME type and throw here.
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case LOCATIONS:
                return BreminaleContract.Locations.CONTENT_TYPE;
            case LOCATIONS_ID:
                return BreminaleContract.Locations.CONTENT_ITEM_TYPE;
            case DATES:
                return BreminaleContract.Dates.CONTENT_TYPE;
            case DATES_ID:
                return BreminaleContract.Dates.CONTENT_ITEM_TYPE;
            case EVENTS:
                return BreminaleContract.Events.CONTENT_TYPE;
            case EVENTS_ID:
                return BreminaleContract.Events.CONTENT_ITEM_TYPE;
            case MESSAGES:
                return BreminaleContract.Messages.CONTENT_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Inserts a row and notifies observers about the new item and the events–dates join.
     * Returns null if nothing was inserted.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // id stays -1 for unmatched URIs. SQLiteDatabase.replace also returns -1 on failure. Either
        // way null is returned and nothing is notified. A row with an existing _id is replaced.
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        long id = -1;
        Uri contentUri = null;

        switch (sUriMatcher.match(uri)) {
            case LOCATIONS:
                id = database.replace(BreminaleDatabase.Tables.LOCATIONS, null, values);
                contentUri = BreminaleContract.Locations.CONTENT_URI;
                break;
            case DATES:
                id = database.replace(BreminaleDatabase.Tables.DATES, null, values);
                contentUri = BreminaleContract.Dates.CONTENT_URI;
                break;
            case EVENTS:
                id = database.replace(BreminaleDatabase.Tables.EVENTS, null, values);
                contentUri = BreminaleContract.Events.CONTENT_URI;
                break;
            case MESSAGES:
                id = database.replace(BreminaleDatabase.Tables.MESSAGES, null, values);
                contentUri = BreminaleContract.Messages.CONTENT_URI;
                break;
            default:
                break;
        }
        Uri itemUri = null;
        if (id > -1) {
            itemUri = ContentUris.withAppendedId(contentUri, id);
            getContext().getContentResolver().notifyChange(itemUri, null);
            getContext().getContentResolver().notifyChange(BreminaleContract.Events.JOIN_URI_DATE, null);
        }
        return itemUri;
    }

    /**
     * Perform provider initializations or create connections to underlying data
     * True if successfully created, else false
     */
    @Override
    public boolean onCreate() {

        // Constructing the helper does not open the database; it opens on the first
        // getReadableDatabase or getWritableDatabase call. That is why this can return true at
        // once.
        mOpenHelper = new BreminaleDatabase(getContext());
        return true;
    }

    /**
     * This method is used by the Content Resolver to run a query.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        SQLiteDatabase database = mOpenHelper.getReadableDatabase();
        // Create the new Cursor object to be returned
        Cursor cursor;

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String groupBy =null;

        String having = null;

        // Identify the requested URI, add rows as necessary
        switch (sUriMatcher.match(uri)) {

            // Locations tables
            case LOCATIONS:
                queryBuilder.setTables(BreminaleDatabase.Tables.LOCATIONS);
                // The caller's sortOrder is overwritten for locations and messages. Dates, events
                // and the joins keep the caller's order.
                sortOrder = BreminaleContract.LocationsColumns.LOCATION_ID + " ASC";
                break;

            // Messages table
            case MESSAGES:
                queryBuilder.setTables(BreminaleDatabase.Tables.MESSAGES);
                sortOrder = BreminaleContract.MessageColumns.MESSAGE_CREATED_AT + " DESC";
                break;

            // Dates Table
            case DATES:
                queryBuilder.setTables(BreminaleDatabase.Tables.DATES);
                break;

            // Events Table
            case EVENTS:
                queryBuilder.setTables(BreminaleDatabase.Tables.EVENTS);
                break;

            // Join Events with Locations and Dates
            case EVENTS_JOIN_LOCATIONS_JOIN_DATES:
                /**
                 * Selecting from events ...
                 * Join locations table. For this combine _ID from locations table with the
                 * event_location from events table.
                 * After that do a join between events and dates table.
                 */
                queryBuilder.setTables(
                        BreminaleDatabase.Tables.EVENTS + " LEFT OUTER JOIN "
                                + BreminaleDatabase.Tables.LOCATIONS
                                + " ON "
                                + BreminaleContract.EventsColumns.EVENT_LOCATION
                                + " = "
                                + BreminaleDatabase.Tables.LOCATIONS + "." + BaseColumns._ID

                                + " LEFT OUTER JOIN "
                                + BreminaleDatabase.Tables.DATES
                                + " ON "
                                + BreminaleContract.EventsColumns.EVENT_DATE
                                + " = "
                                + BreminaleDatabase.Tables.DATES + "." + BaseColumns._ID

                );
                // A LEFT OUTER JOIN keeps events whose location or date row is missing. The joined
                // columns are null for those events.
                break;

            // Join Events with date
            case EVENTS_JOIN_DATES:
                /**
                 * Selecting from events ...
                 * do a join between events and dates table.
                 */
                queryBuilder.setTables(
                        BreminaleDatabase.Tables.EVENTS + " LEFT OUTER JOIN "
                                + BreminaleDatabase.Tables.DATES
                                + " ON "
                                + BreminaleDatabase.Tables.EVENTS + "." +BreminaleContract.EventsColumns.EVENT_DATE
                                + " = "
                                + BreminaleDatabase.Tables.DATES + "." + BaseColumns._ID
                );
                break;

            default:
                // The single-item URIs (LOCATIONS_ID, DATES_ID, EVENTS_ID) are not queryable and
                // end here too.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // In both joins, events, locations and dates all have an _id column. A projection,
        // selection or sort naming _id must qualify it, e.g. "events._id".
        cursor = queryBuilder.query(
                database,   // The database to query
                projection, // The columns to return from the query
                selection,  // The columns for the where clause
                selectionArgs, // The values for the where clause
                groupBy,      // don't group the rows
                having,       // don't filter by row groups
                sortOrder   //sort order
        );

        // The cursor watches exactly the requested URI. That is why insert, update and delete
        // notify the events–dates join URI separately.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        // Unmatched URIs return -1 but still trigger the notifications below.
        int rowsUpdated = -1;
        switch (sUriMatcher.match(uri)) {
            case LOCATIONS:
                rowsUpdated = database.update(BreminaleDatabase.Tables.LOCATIONS, values, selection,
                        selectionArgs);
                break;
            case DATES:
                rowsUpdated = database.update(BreminaleDatabase.Tables.DATES, values, selection,
                        selectionArgs);
                break;
            case EVENTS:
                rowsUpdated = database.update(BreminaleDatabase.Tables.EVENTS, values, selection,
                        selectionArgs);
                break;

            case MESSAGES:
                rowsUpdated = database.update(BreminaleDatabase.Tables.MESSAGES, values, selection,
                        selectionArgs);
                break;
            default:
                break;

        }

        // The requested URI is notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        // A cursor on the events–dates join watches JOIN_URI_DATE rather than the table URI, so it
        // is notified explicitly. JOIN_URI is not notified.
        getContext().getContentResolver().notifyChange(BreminaleContract.Events.JOIN_URI_DATE, null);

        return rowsUpdated;
    }
}
