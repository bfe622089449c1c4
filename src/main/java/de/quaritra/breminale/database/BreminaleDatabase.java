/*
 * Creates the SQLite schema for messages, locations, dates and events when the database file is
 * first opened, using the column names from BreminaleContract and the table names in Tables.
 * BreminaleProvider opens the database through this helper and writes with replace, which relies
 * on each table's _id key.
 */
package de.quaritra.breminale.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * Create Database Tables
 */

public class BreminaleDatabase extends SQLiteOpenHelper {

    private static final String TAG = BreminaleDatabase.class.getName();

    private static final String DATABASE_NAME = "breminale.db";

    /**
     * SQLiteOpenHelper calls onCreate only when breminale.db has no stored version; raising this
     * number makes it call onUpgrade instead on devices that already have the file.
     */
    private static final int DATABASE_VERSION = 1;

    public BreminaleDatabase(Context context) {
        // A null factory selects the default cursor factory; the file is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "Create database for Breminale app");


        // UNIQUE(_id) ON CONFLICT REPLACE is declared, but the INTEGER PRIMARY KEY's own rule
        // (ABORT) is checked first, so BreminaleProvider inserts with SQLiteDatabase.replace to
        // replace a row with an existing _id.
        db.execSQL("CREATE TABLE " + Tables.MESSAGES + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BreminaleContract.MessageColumns.MESSAGE_TITLE + " TEXT, "
                + BreminaleContract.MessageColumns.MESSAGE_TEXT + " TEXT, "
                + BreminaleContract.MessageColumns.MESSAGE_CREATED_AT + " REAL, "
                + "UNIQUE (" + BaseColumns._ID + ") ON CONFLICT REPLACE);");

        // Name, latitude and longitude are NOT NULL; a row lacking one fails, and the provider's
        // insert then returns null.
        db.execSQL("CREATE TABLE " + Tables.LOCATIONS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BreminaleContract.LocationsColumns.LOCATION_NAME + " TEXT NOT NULL,"
                + BreminaleContract.LocationsColumns.LOCATION_DESC + " TEXT,"
                + BreminaleContract.LocationsColumns.LOCATION_LATITUDE + " REAL NOT NULL,"
                + BreminaleContract.LocationsColumns.LOCATION_LONGTITUDE + " REAL NOT NULL,"
                + "UNIQUE (" + BaseColumns._ID + ") ON CONFLICT REPLACE);");

        // The date is stored as TEXT; events point at rows here through event_date.
        db.execSQL("CREATE TABLE " + Tables.DATES + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BreminaleContract.DatesColumns.DATE_DATE + " TEXT NOT NULL, "
                + "UNIQUE (" + BaseColumns._ID + ") ON CONFLICT REPLACE);");

        // CHARACTER(5) gets TEXT affinity in SQLite, and its length is not enforced. SQLite checks
        // the FOREIGN KEY clauses only when foreign_keys is switched on for the connection, and
        // this helper does not switch it on.
        db.execSQL("CREATE TABLE " + Tables.EVENTS + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BreminaleContract.EventsColumns.EVENT_NAME + " TEXT NOT NULL,"
                + BreminaleContract.EventsColumns.EVENT_DESC + " TEXT,"
                + BreminaleContract.EventsColumns.EVENT_IMAGE + " TEXT,"
                + BreminaleContract.EventsColumns.EVENT_SOUND_CLOUD_URL + " TEXT,"
                + BreminaleContract.EventsColumns.EVENT_TIME + " CHARACTER(5) NOT NULL,"
                + BreminaleContract.EventsColumns.EVENT_DATE + " INTEGER NOT NULL,"
                + BreminaleContract.EventsColumns.EVENT_LOCATION + " INTEGER NOT NULL,"
                + BreminaleContract.EventsColumns.EVENT_IS_IN_AGENDA + " INTEGER DEFAULT 0, "
                + "UNIQUE (" + BaseColumns._ID + ") ON CONFLICT REPLACE, "
                + "FOREIGN KEY("
                + BreminaleContract.EventsColumns.EVENT_LOCATION
                + ") REFERENCES " + Tables.LOCATIONS + "(" + BaseColumns._ID + "), "
                + "FOREIGN KEY("
                + BreminaleContract.EventsColumns.EVENT_DATE
                + ") REFERENCES " + Tables.DATES + "(" + BaseColumns._ID + ")"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Table names shared by the CREATE statements and by BreminaleProvider's queries, joins and
     * writes.
     */
    public interface Tables {
        String MESSAGES = "messages";

        String LOCATIONS = "locations";

        String DATES = "dates";

        String EVENTS = "events";


    }
}
