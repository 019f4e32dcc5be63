package com.selravo.wallet.app.rewards;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.network.ServerRequests;
import com.selravo.wallet.app.offers.OffersManager;

/**
 * Runs the server country check before an offer starts. A true result shows the proxy dialog
 * instead of running the offer; owner is the click listener.
 */
class ProxyCheckTask extends AsyncTask<Void, Void, Boolean> {
    final OfferItemClickListener owner;
    final OffersManager.OfferType offerType;
    ProxyCheckTask(OfferItemClickListener owner, OffersManager.OfferType offerType) {
        this.owner = owner;
        this.offerType = offerType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Paired with the close_progress broadcast in handleResult, which sends it before any
        // branch, so every run that shows progress also closes it.
        Intent showProgress = new Intent("show_progress");
        LocalBroadcastManager.getInstance(owner.fragment.activity)
                .sendBroadcast(showProgress);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return ServerRequests.trackCountry(owner.fragment.account, owner.fragment.activity);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }
    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        Intent closeProgress = new Intent("close_progress");
        LocalBroadcastManager.getInstance(owner.fragment.activity)
                .sendBroadcast(closeProgress);
        // Whenever blocked is set, the blocked-account toast wins, whatever the result. The
        // offer runs only when the result is false and the account is not blocked.
        if (result && !owner.fragment.account.blocked) {
            // Get tracker.
            Tracker t = ( (CApplication) owner.fragment.activity.getApplication()).getTracker(
                    CApplication.TrackerId.APP_TRACKER);
            // Set screen name.
            t.setScreenName("Poxy blocked");
            // Send a screen view.
            t.send(new HitBuilders.AppViewBuilder().build());
            final String proxyMessage = owner.fragment.activity.getString(R.string.switch_off_proxy);
            // Posted to OffersFragment.handler, so the dialog appears later; the runnable checks
            // the activity again before showing it.
            OffersFragment.handler.post(new ShowNoInternetRunnable(this, proxyMessage));
        } else if (owner.fragment.account.blocked) {
            Logger.debug("OffersFragment", "user blocked");
            Intent toastIntent = new Intent("show_toast");
            toastIntent.putExtra("msg", owner.fragment.activity.getString(R.string.err_account_blocked));
            toastIntent.putExtra("length", Toast.LENGTH_LONG);
            LocalBroadcastManager.getInstance(owner.fragment.activity)
                    .sendBroadcast(toastIntent);
        } else {
            owner.fragment.offersManager.runOffer(offerType);
        }
    }
}
