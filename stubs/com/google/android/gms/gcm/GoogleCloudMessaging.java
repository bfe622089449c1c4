/* Stand-in for Google Play services' GoogleCloudMessaging, which needs Play services on the device; not the real library. */
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * Registration client that makes up registration ids locally instead of asking GCM.
 */
public class GoogleCloudMessaging {

    private static final String TAG = "GoogleCloudMessaging";

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    /**
     * Returns the shared instance.
     *
     * @param context any context (unused)
     * @return the single GoogleCloudMessaging instance
     */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * Returns a new random registration id on each call and logs it.
     *
     * @param senderIds the sender ids to register for
     * @return the new registration id
     * @throws IOException never here; declared like the real method
     */
    public String register(String... senderIds) throws IOException {
        // Unlike the real client, which asks the GCM servers and can throw IOException, this makes
        // the id up locally.
        String registrationId = "reg-" + UUID.randomUUID();
        Log.i(TAG, "Registered for senders " + Arrays.toString(senderIds) + ": " + registrationId);
        return registrationId;
    }
}
