/* Stand-in for Google Play services' GoogleAnalytics, which needs Play services on the device; not the real library. */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Entry point that hands out trackers which only log their hits.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /**
     * Returns the shared instance.
     *
     * @param context any context (unused)
     * @return the single GoogleAnalytics instance
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Creates a new tracker.
     *
     * @param configResId tracker configuration resource (ignored)
     * @return a new logging tracker
     */
    public Tracker newTracker(int configResId) {
        // Ignores configResId, unlike the real library, which reads the tracker's settings from
        // that XML resource.
        return new Tracker();
    }
}
