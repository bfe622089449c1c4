/*
 * Fetches festival data from the backend with Volley and passes each JSON response to a
 * DatabaseInserter, whose DataType picks the target table. Every method builds one
 * JsonObjectRequest, adds it to the queue held by BreminaleApplication and returns at once.
 * Results come back later through the listeners, and failures are only logged. The update and
 * message methods read the same "lastupdate" long from the default SharedPreferences and append it
 * to the URL. postRegistrationId is the one request that sends a body, so Volley sends it as POST
 * while the rest go out as GET.
 */
package de.quaritra.breminale.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import de.quaritra.breminale.BreminaleApplication;
import de.quaritra.breminale.loaders.DatabaseInserter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to reach our backend API.
 */
public class BreminaleApiService {

    /**
     * Tag for every log line written by the listeners below; getName gives the fully qualified
     * class name.
     */
    protected static final String TAG = BreminaleApiService.class.getName();

    /**
     * Loads all existing locations for an event.
     *
     * @param ctx
     */
    public static void getAllLocations(final Context ctx) {
        // A null request body makes this JsonObjectRequest a GET to the locations endpoint.
        final JsonObjectRequest req = new JsonObjectRequest(Endpoints.LOCATIONS, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The full location list is written with DataType.LOCATIONS, the same type
                // updateLocations uses, so both calls land in one table.
                new DatabaseInserter(ctx, jsonObject, DatabaseInserter.DataType.LOCATIONS).execute();
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A VolleyError may carry no message, so a fixed fallback text is logged
                        // in that case instead of a null.
                        if (volleyError != null && volleyError.getLocalizedMessage() != null) {
                            Log.e(TAG, volleyError.getLocalizedMessage());
                        } else {
                            Log.e(TAG, "Volley error ");
                        }
                    }
                });

        // Enqueueing is the step that starts the request; without it neither listener ever runs.
        BreminaleApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Sends the registration id obtained by gcm to our apis.
     *
     * @param ctx
     * @param gcmRegistrationId
     */
    public static void postRegistrationId(final Context ctx, final String gcmRegistrationId) {
        // Body of the device registration: the GCM id, a fixed os value and the device's
        // ANDROID_ID.
        JSONObject obj = new JSONObject();
        try {
            obj.put("registration_id", gcmRegistrationId);
            obj.put("os", "android");
            // If getString returns null, JSONObject.put removes the key instead of storing null,
            // so the body then goes out without android_id.
            String android_id = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            obj.put("android_id", android_id);
        } catch (JSONException e) {
            // A failed put is only logged; the request below is still sent with whatever keys were
            // added before it.
            Log.e(TAG, e.getMessage());
        }

        // Passing a non-null body makes Volley send this request as POST to the devices endpoint.
        JsonObjectRequest request = new JsonObjectRequest(Endpoints.POST_REGISTRATION_ID, obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The server's reply is only logged; nothing from it is stored.
                        Log.d(TAG, jsonObject.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Unlike the other error listeners, this one logs nothing when the error
                        // has no message.
                        if (volleyError != null && volleyError.getMessage() != null) {
                            Log.e(TAG, volleyError.getMessage());
                        }
                    }
                }) {

            // Volley asks for these headers when it builds the connection; the map is rebuilt on
            // every call.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("User-Agent", "android");
                params.put("auth_token", "YOUR_AUTH_TOKEN");

                return params;
            }
        };

        // The caller is not told whether the post succeeded; the outcome appears only in the log.
        BreminaleApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads all existing dates for an event.
     *
     * @param ctx
     */
    public static void getAllDates(final Context ctx) {
        final JsonObjectRequest req = new JsonObjectRequest(Endpoints.DATES, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Dates go into the dates table, whose _id values are what the events' event_date
                // column refers to.
                new DatabaseInserter(ctx, jsonObject, DatabaseInserter.DataType.DATES).execute();
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError != null && volleyError.getLocalizedMessage() != null) {
                            Log.e(TAG, volleyError.getLocalizedMessage());
                        } else {
                            Log.e(TAG, "Volley error ");
                        }
                    }
                });

        BreminaleApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Loads all existing events for an event.
     *
     * @param ctx
     */
    public static void getAllEvents(final Context ctx) {
        final JsonObjectRequest req = new JsonObjectRequest(Endpoints.EVENTS, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The full event list is written with DataType.EVENTS; updateEvents sends its
                // partial results through the same path.
                new DatabaseInserter(ctx, jsonObject, DatabaseInserter.DataType.EVENTS).execute();
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError != null && volleyError.getLocalizedMessage() != null) {
                            Log.e(TAG, volleyError.getLocalizedMessage());
                        } else {
                            Log.e(TAG, "Volley error ");
                        }
                    }
                });

        BreminaleApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Loads the events changed since the last update.
     *
     * @param ctx
     */
    public static void updateEvents(final Context ctx) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The same "lastupdate" key is read by updateLocations and getAllMessages. With no stored
        // value the default 0 is sent, so the URL ends in "/events/update/0".
        long lastupdate = settings.getLong("lastupdate", 0);
        // EVENTS_UPDATE already ends in a slash, so the number is appended directly: a stored 1400
        // gives EVENTS_UPDATE + "1400".
        final JsonObjectRequest req = new JsonObjectRequest(Endpoints.EVENTS_UPDATE + lastupdate, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Changed events go through the same DataType.EVENTS insert as a full load. Rows
                // with an existing _id are replaced by the provider's insert.
                new DatabaseInserter(ctx, jsonObject, DatabaseInserter.DataType.EVENTS).execute();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError != null && volleyError.getLocalizedMessage() != null) {
                            Log.e(TAG, volleyError.getLocalizedMessage());
                        } else {
                            Log.e(TAG, "Volley error");
                        }
                    }
                });
        BreminaleApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Loads the locations changed since the last update.
     *
     * @param ctx
     */
    public static void updateLocations(final Context ctx) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Reads the timestamp shared with updateEvents, so both ask for changes since the same
        // stored moment.
        long lastupdate = settings.getLong("lastupdate", 0);
        final JsonObjectRequest req = new JsonObjectRequest(Endpoints.LOCATION_UPDATE + lastupdate, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Changed locations use the same LOCATIONS insert as getAllLocations; the
                // provider's replace overwrites rows whose _id already exists.
                new DatabaseInserter(ctx, jsonObject, DatabaseInserter.DataType.LOCATIONS).execute();
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError != null && volleyError.getLocalizedMessage() != null) {
                            Log.e(TAG, volleyError.getLocalizedMessage());
                        } else {
                            Log.e(TAG, "Volley error");
                        }
                    }
                });

        BreminaleApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Loads the messages for the stored "lastupdate" value and writes them with DataType.MESSAGES.
     */
    public static void getAllMessages(final Context ctx) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        long lastupdate = settings.getLong("lastupdate", 0);
        // MESSAGE has no trailing slash, so one is added here: a stored 1400 gives MESSAGE +
        // "/1400". This three-argument constructor sends no body, so the request is a GET.
        final JsonObjectRequest req = new JsonObjectRequest(Endpoints.MESSAGE + "/" + lastupdate, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The whole response is logged before it is inserted.
                Log.d(TAG, "Message response: " + jsonObject.toString());
                new DatabaseInserter(ctx, jsonObject, DatabaseInserter.DataType.MESSAGES).execute();
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError != null && volleyError.getLocalizedMessage() != null) {
                            Log.e(TAG, volleyError.getLocalizedMessage());
                        } else {
                            Log.e(TAG, "Volley error");
                        }
                    }
                });

        BreminaleApplication.getInstance().addToRequestQueue(req);
    }
}
