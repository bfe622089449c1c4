/* Stand-in for Google Play services' GooglePlayServicesUtil, which needs Play services on the device; not the real library. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Availability check that answers like a device with working Play services.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * Always reports Play services as available.
     *
     * @param context any context (unused)
     * @return {@link ConnectionResult#SUCCESS}
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        // Fixed result; the real method checks the installed Play services and can report them
        // missing, disabled or outdated.
        return ConnectionResult.SUCCESS;
    }

    /**
     * Treats every code other than SUCCESS as an error the user can fix.
     *
     * @param errorCode a result of {@link #isGooglePlayServicesAvailable(Context)}
     * @return true for any error code
     */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode != ConnectionResult.SUCCESS;
    }

    /**
     * Builds a plain dialog telling the user that Play services are not available.
     *
     * @param errorCode the error to report
     * @param activity the activity that shows the dialog
     * @param requestCode request code of the resolution (unused here)
     * @return a dialog that is not yet shown
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
