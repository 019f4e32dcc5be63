/*
 * Waits ten seconds off the main thread, then starts OwnOffersActivity.RewardCheckTask with the
 * stored context; InstalledAppsReceiver creates and runs it when the pending offer's package
 * appears.
 */
package com.selravo.wallet.app.receivers;

import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wallet.app.OwnOffersActivity;

class InstalledAppsTask extends AsyncTask<Void, Void, Void> {
    final Context context;
    final InstalledAppsReceiver receiver;

    InstalledAppsTask(final InstalledAppsReceiver receiver, Context context) {
        super();
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void ... params) {
        try {
            // On interrupt the trace is printed and null is still returned, so onPostExecute still
            // starts the reward check.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

        @Override
    protected void onPostExecute(Void param) {
        super.onPostExecute(param);
        new OwnOffersActivity.RewardCheckTask(this.context).execute();
    }
}
