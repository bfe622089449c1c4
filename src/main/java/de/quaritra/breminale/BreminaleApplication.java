/*
 * Holds the single Volley request queue for the whole process. onCreate records the instance in a
 * static field. getRequestQueue builds the queue on first use from the application context.
 * addToRequestQueue gives every request the same tag before queueing it, so Volley's cancelAll
 * with that tag would reach all of them.
 */
package de.quaritra.breminale;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Application holding the one Volley request queue that all API calls share.
 */
public class BreminaleApplication extends Application {

    private static final String TAG = BreminaleApplication.class.getName();

    /**
     * Null until onCreate has run, so getInstance before that returns null.
     */
    private static BreminaleApplication sInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static synchronized BreminaleApplication getInstance() {
        return sInstance;
    }

    public synchronized RequestQueue getRequestQueue() {
        // The queue is created lazily, and synchronized keeps two threads from building two
        // queues.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }
}
