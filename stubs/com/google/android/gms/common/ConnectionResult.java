/* Stand-in for Google Play services' ConnectionResult, which needs Play services on the device; not the real library. */
package com.google.android.gms.common;

/**
 * Result codes of the Play services availability check. Only SUCCESS is used by the app.
 */
public final class ConnectionResult {

    /** Play services are present and usable. */
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
