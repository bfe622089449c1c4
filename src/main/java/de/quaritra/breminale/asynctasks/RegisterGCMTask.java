package de.quaritra.breminale.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.quaritra.breminale.api.BreminaleApiService;
import de.quaritra.breminale.utils.SharedPrefUtils;

import java.io.IOException;

/**
 * Runs off the main thread because GoogleCloudMessaging.register blocks on network I/O.
 */
public class RegisterGCMTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = RegisterGCMTask.class.getSimpleName();
    private final Context mCtx;
    private final GoogleCloudMessaging mGcm;

    /**
     * Constructor creating a RegisterGCMTask.
     *
     * @param ctx the Activity or Service calling this task.
     */
    public RegisterGCMTask(final Context ctx) {
        mCtx = ctx;
        mGcm = GoogleCloudMessaging.getInstance(ctx);
    }

    /**
     * Registers this client to GCM. Saves the resulting registration id to SharedPreferences
     * and sends it to out apis.
     *
     * @param params
     * @return null
     */
    @Override
    protected Void doInBackground(Void... params) {
        try {
            String senderId = "YOUR_GCM_SENDER_ID";
            // On IOException nothing is stored or posted.
            String regId = mGcm.register(senderId);
            String msg = "Device registered";
            Log.d(TAG, msg);

            // The id is stored before it is posted. The post is queued asynchronously, so a failed
            // post does not undo the stored id.
            SharedPrefUtils.storeRegistrationId(mCtx, regId);

            sendRegistrationIdToBackend(regId);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Sends the registration ID to our server over HTTP.
     * sends the registration id to our apis
     *
     * @param regId registration ID.
     */
    private void sendRegistrationIdToBackend(String regId) {
        BreminaleApiService.postRegistrationId(mCtx, regId);
    }
}
