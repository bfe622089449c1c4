package de.quaritra.breminale.api;

import com.android.volley.NetworkResponse;

/**
 * Callback to get the result from network requests.
 */
public interface NetworkRequestCallback {
    /**
     * Called when a network request has completed.
     *
     * @param position
     * @param networkResponse
     */
    void requestComplete(int position, NetworkResponse networkResponse);
}
