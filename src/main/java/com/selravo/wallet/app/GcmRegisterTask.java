/*
 * Registers the device with Google Cloud Messaging off the main thread, then hands the
 * registration ID to the login flow. On success the ID is kept on the activity and in DeviceInfo.
 * A GcmResultRunnable is then posted to the main looper to log in with it, and the ID is stored.
 * The resulting status text is logged in onPostExecute.
 */
package com.selravo.wallet.app;

import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import com.selravo.wallet.app.logging.DeviceInfo;
import com.selravo.wallet.app.logging.Logger;

import java.io.IOException;

class GcmRegisterTask extends AsyncTask<Void, Void, String> {

    final LoginActivity activity;

    GcmRegisterTask(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    protected String doInBackground(Void... params) {
        return registerGcm(params);
    }

    protected String registerGcm(Void... params) {
        String msg;
        try {
            // Creates the messaging client lazily and reuses the one kept on the activity.
            if (activity.gcm == null) {
                activity.gcm = GoogleCloudMessaging.getInstance(activity);
            }
            // This is a blocking network call, so it runs in the background. An IOException skips
            // the rest of the block.
            activity.regId = activity.gcm.register("YOUR_GCM_SENDER_ID");
            msg = "Device registered, registration ID=" + activity.regId;
            DeviceInfo.pushId = activity.regId;
            // Posting to the main looper runs the server login on the UI thread; the post happens
            // before the ID is stored below.
            new Handler(activity.getMainLooper()).post(new GcmResultRunnable(this));
            activity.storeRegistrationId(activity, activity.regId);
        } catch (IOException ex) {
            // On failure no login is posted and only the error text is logged.
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    @Override
    protected void onPostExecute(String s) {
        showRegistrationResult(s);
    }

    protected void showRegistrationResult(String msg) {
        Logger.info("LoginActivity", msg + "\n");
    }
}
