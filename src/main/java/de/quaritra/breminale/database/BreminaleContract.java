/*
 * Defines the names shared by the database schema, the content provider and its callers: the
 * content authority, the URI path of each table and join, the column names, and the MIME types
 * returned by getType. BreminaleDatabase builds its tables from these column constants and
 * BreminaleProvider registers its UriMatcher under CONTENT_AUTHORITY, so a change here changes the
 * schema and the URIs together. Each public nested class combines a column interface with its
 * CONTENT_URI and a helper that appends an id to it.
 */
package de.quaritra.breminale.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contracts defining columns from our Database
 */
public class BreminaleContract {

    /**
     * The provider's UriMatcher registers every pattern under this authority, so URIs built here
     * match only while both use this constant.
     */
    public static final String CONTENT_AUTHORITY = "de.quaritra.breminale";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * The provider's matcher writes these path strings out literally, so renaming one here also
     * needs the matching pattern changed there.
     */
    private static final String PATH_LOCATIONS = "locations";
    private static final String PATH_DATES = "dates";
    private static final String PATH_EVENTS = "events";
    private static final String PATH_EVENTS_LOCATIONS_DATES = "eventsLocationsDates";
    private static final String PATH_EVENTS_DATES = "eventsDates";
    private static final String PATH_MESSAGES = "messages";

    /**
     * Private constructor: the class only holds constants and nested types.
     */
    private BreminaleContract() {
    }

    /**
     * The column interfaces are package-private; code outside the package reaches the names
     * through the public classes that implement them.
     */
    interface LocationsColumns {

        /**
         * Aliases BaseColumns._ID, the INTEGER PRIMARY KEY that the provider's replace uses to
         * overwrite an existing location.
         */
        String LOCATION_ID = BaseColumns._ID;

        String LOCATION_NAME = "location_name";

        String LOCATION_DESC = "location_desc";

        String LOCATION_LATITUDE = "location_lat";

        String LOCATION_LONGTITUDE = "location_lon";

    }

    interface MessageColumns {

        String MESSAGE_ID = BaseColumns._ID;

        String MESSAGE_TITLE = "title";

        String MESSAGE_TEXT = "text";

        String MESSAGE_CREATED_AT = "created_at";

    }

    interface DatesColumns {

        String DATE_ID = BaseColumns._ID;

        String DATE_DATE = "date";
    }


    interface EventsColumns {
        String EVENT_ID = BaseColumns._ID;

        String EVENT_NAME = "event_name";

        String EVENT_DESC = "event_desc";

        String EVENT_IMAGE = "event_image";

        String EVENT_SOUND_CLOUD_URL = "sound_cloud_url";

        String EVENT_TIME = "event_time";

        /**
         * event_date and event_location hold the _id of a row in dates and locations; the
         * provider's join URIs link on these two columns.
         */
        String EVENT_DATE = "event_date";

        String EVENT_LOCATION = "event_location";

        /**
         * Stored as INTEGER with default 0, so an event inserted without this value is outside the
         * agenda.
         */
        String EVENT_IS_IN_AGENDA = "event_agenda";

    }

    public static class Locations implements LocationsColumns {
        public static final Uri CONTENT_URI = BreminaleContract.BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_LOCATIONS).build();

        /**
         * List containing the contents of Locations
         */
        public static final String CONTENT_TYPE
                = "vnd.android.cursor.dir/vnd.breminale.location";
        /**
         * Single item/record of Locations
         */
        public static final String CONTENT_ITEM_TYPE
                = "vnd.android.cursor.item/vnd.breminale.location";


        public static Uri buildLocationUri(String locationId) {
            return CONTENT_URI.buildUpon().appendPath(locationId).build();
        }

    }

    public static class Messages implements MessageColumns {

        public static final Uri CONTENT_URI = BreminaleContract.BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_MESSAGES).build();

        /**
         * List containing the contents of Messages
         */
        public static final String CONTENT_TYPE
                = "vnd.android.cursor.dir/vnd.breminale.message";
        /**
         * Single item/record of Messages
         */
        public static final String CONTENT_ITEM_TYPE
                = "vnd.android.cursor.item/vnd.breminale.message";

        /**
         * The provider's matcher has only a "messages" pattern, so a URI built here matches none
         * of its cases.
         */
        public static Uri buildMessageUri(String messageId) {
            return CONTENT_URI.buildUpon().appendPath(messageId).build();
        }

    }

    public static class Dates implements DatesColumns {

        public static final Uri CONTENT_URI = BreminaleContract.BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_DATES).build();

        /**
         * List containing the contents of Dates
         */
        public static final String CONTENT_TYPE
                = "vnd.android.cursor.dir/vnd.breminale.dates";
        /**
         * Single item/record of Dates
         */
        public static final String CONTENT_ITEM_TYPE
                = "vnd.android.cursor.item/vnd.breminale.dates";


        public static Uri buildDateUri(String dateId) {
            return CONTENT_URI.buildUpon().appendPath(dateId).build();
        }

    }

    public static class Events implements EventsColumns {

        /**
         * Plain events table; the two join URIs below are separate paths that the provider answers
         * with LEFT OUTER JOIN queries.
         */
        public static final Uri CONTENT_URI = BreminaleContract.BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_EVENTS).build();

        /**
         * Joins Events -> Locations -> Dates
         */
        public static final Uri JOIN_URI = BreminaleContract.BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_EVENTS_LOCATIONS_DATES).build();

        /**
         * Joins Events -> Dates
         */
        public static final Uri JOIN_URI_DATE = BreminaleContract.BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_EVENTS_DATES).build();

        /**
         * List containing the contents of Events
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.breminale.events";
        /**
         * Single item/record of Events
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.breminale.events";


        public static Uri buildEventUri(String eventId) {
            return CONTENT_URI.buildUpon().appendPath(eventId).build();
        }

    }

}
