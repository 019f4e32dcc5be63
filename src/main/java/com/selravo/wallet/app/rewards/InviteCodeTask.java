/*
 * Submits an invitation code to the server off the main thread and reports the outcome on it.
 * onPreExecute broadcasts "show_progress", doInBackground delegates to submitCode, which calls
 * ServerRequests.setInvitationCode with the owner's account, and onPostExecute delegates to
 * handleResult. On success handleResult hides the invite-code layout, shows a GOT_CREDITS dialog
 * passing 200 and the got_inv_credits text, and records a "SuccessInvCode" screen view.
 * "close_progress" is broadcast on both outcomes, closing whatever the earlier "show_progress"
 * opened.
 */
package com.selravo.wallet.app.rewards;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.network.ServerRequests;
import com.selravo.wallet.app.offers.AlertDialogManager;

class InviteCodeTask extends AsyncTask<Void, Void, Boolean> {

    final String code;
    final InviteCodeSubmitListener listener;


    InviteCodeTask(InviteCodeSubmitListener listener, String code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return submitCode(voids);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        handleResult(success);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Intent intent = new Intent("show_progress");
        LocalBroadcastManager.getInstance(listener.owner.activity).sendBroadcast(intent);
    }

    protected Boolean submitCode(Void... voids) {
        // Runs on the background thread, so the server call does not block the UI.
        return ServerRequests.setInvitationCode(listener.owner.account, listener.owner.activity, code);
    }

    protected void handleResult(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            listener.owner.hideInviteCodeLayout();
            AlertDialogManager.createAlertDialog(listener.owner.activity, AlertDialogManager.AlertType.GOT_CREDITS, 200, listener.owner.activity.getString(R.string.got_inv_credits)).show();

            // The application object must be a CApplication, or this cast throws before the
            // progress broadcast below is sent.
            Tracker tracker = ((CApplication) listener.owner.activity.getApplication()).getTracker(CApplication.TrackerId.APP_TRACKER);
            tracker.setScreenName("SuccessInvCode");
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
        Intent intent = new Intent("close_progress");
        LocalBroadcastManager.getInstance(listener.owner.activity).sendBroadcast(intent);
    }
}
