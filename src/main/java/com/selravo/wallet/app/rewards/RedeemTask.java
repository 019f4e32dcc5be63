/*
 * Sends a redeem request off the UI thread, wrapped in show-progress and close-progress
 * broadcasts. The background step calls ServerRequests.redeem with the fragment's account, reward
 * type and entered text. Back on the UI thread, the returned Integer is compared with the
 * account's current credit count to choose between a failure toast and a success dialog.
 */
package com.selravo.wallet.app.rewards;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.selravo.wallet.app.R;
import com.selravo.wallet.app.network.ServerRequests;
import com.selravo.wallet.app.offers.AlertDialogManager;

class RedeemTask extends AsyncTask<Void, Void, Integer> {
    final RedeemClickListener clickListener;
    final String account;

    RedeemTask(RedeemClickListener clickListener, String account) {
        this.clickListener = clickListener;
        this.account = account;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Intent showIntent = new Intent("show_progress");
        LocalBroadcastManager.getInstance(clickListener.fragment.activity)
                .sendBroadcast(showIntent);
    }

    @Override
    protected Integer doInBackground(Void[] params) {
        return ServerRequests.redeem(clickListener.fragment.account, clickListener.fragment.activity,
                clickListener.fragment.rewardType, account);
    }

    @Override
    protected void onPostExecute(Integer credits) {
        handleRedeemResult(credits);
    }
    protected void handleRedeemResult(Integer credits) {
        super.onPostExecute(credits);

        Intent closeIntent = new Intent("close_progress");
        LocalBroadcastManager.getInstance(clickListener.fragment.activity)
                .sendBroadcast(closeIntent);

        // A negative result, or one equal to the current credit count, counts as failure and shows
        // the enter-valid-email text.
        if (credits < 0 || credits == clickListener.fragment.account
                .getCreditsCount()) {
            Toast.makeText(clickListener.fragment.activity, clickListener.fragment.activity.getString(R.string.enter_valid_email),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Leaves the redeem screen before showing the dialog, so the dialog appears over the
            // previous screen.
            clickListener.fragment.activity.onBackPressed();
            // The dialog gets the result minus the current count. For example, a result of 300
            // with 800 credits passes -500.
            AlertDialogManager.createAlertDialog(clickListener.fragment.activity,
                    AlertDialogManager.AlertType.GOT_CREDITS,
                    credits -
                            clickListener.fragment.account.getCreditsCount(),
                    clickListener.fragment.activity.getString(R.string.success_redeem)).show();
        }
    }
}
