package de.quaritra.breminale.api;

public class Endpoints {
    /**
     * The system property "breminale.api" points the app at another server, e.g. a local one.
     */
    private static final String BASE = System.getProperty("breminale.api", "https://api.festival.example/api/v1");

    public static final String LOCATIONS = BASE + "/locations";
    public static final String DATES = BASE + "/dates";
    public static final String EVENTS = BASE + "/events";
    /**
     * The update paths end in a slash because callers append the timestamp directly. MESSAGE does
     * not.
     */
    public static final String EVENTS_UPDATE = BASE + "/events/update/";
    public static final String LOCATION_UPDATE = BASE + "/locations/update/";
    public static final String POST_REGISTRATION_ID = BASE + "/devices";
    public static final String MESSAGE = BASE + "/messages";
    public static final String TWEETS = BASE + "/tweets";
    /**
     * The band name is appended URL-encoded.
     */
    public static final String YOUTUBE_SEARCH = BASE + "/youtube?q=";
    public static final String YOUTUBE_WATCH = "https://www.youtube.com/watch?v=";
}
