/* Stand-in for Google Play services' analytics HitBuilders, which needs Play services on the device; not the real library. */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builders for the hit maps passed to {@link Tracker#send(Map)}. Keys: "&t" hit type,
 * "&ec" event category, "&ea" event action.
 */
public class HitBuilders {

    private HitBuilders() {
    }

    /**
     * Builds an event hit ("&t" = "event").
     */
    public static class EventBuilder {

        private final Map<String, String> hit = new LinkedHashMap<String, String>();

        /** Starts an event hit without category and action. */
        public EventBuilder() {
            hit.put("&t", "event");
        }

        /**
         * @param category the event category ("&ec")
         * @return this builder
         */
        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        /**
         * @param action the event action ("&ea")
         * @return this builder
         */
        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        /**
         * @return a new map with the hit's fields, in the order they were set
         */
        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(hit);
        }
    }

    /**
     * Builds a screen view hit ("&t" = "screenview").
     */
    public static class AppViewBuilder {

        /**
         * @return a new map holding only the hit type
         */
        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<String, String>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
