/* Stand-in for Google Play services' analytics Tracker, which needs Play services on the device; not the real library. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Tracker that writes every hit to the log (tag "Tracker") instead of sending it.
 */
public class Tracker {

    private static final String TAG = "Tracker";

    private String screenName;

    Tracker() {
    }

    /**
     * Sets the screen name logged with this and all later hits.
     *
     * @param screenName the current screen name
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Logs the hit with Log.i as "screen=NAME hit={FIELDS}".
     *
     * @param hit the hit's fields, e.g. from a HitBuilders builder
     */
    public void send(Map<String, String> hit) {
        // Only writes to the log, whereas the real Tracker dispatches the hit to Google Analytics.
        Log.i(TAG, "screen=" + screenName + " hit=" + hit);
    }
}
