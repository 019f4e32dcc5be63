/*
 * Handles the confirm button of the offer dialog. It reports the click, stamps and stores the
 * offer so RewardCheckTask can time it later, sets up follow-up for the offer's type, opens the
 * offer's apkUrl and closes the dialog.
 */
package com.selravo.wallet.app;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selravo.wallet.app.items.OwnOfferItem;
import com.selravo.wallet.app.network.ServerRequests;

class OfferClickListener implements View.OnClickListener {
    final OwnOffersActivity activity;
    final OwnOfferItem item;
    final Dialog dialog;

    OfferClickListener(OwnOffersActivity offersActivity, OwnOfferItem offer, Dialog dialog) {
        this.activity = offersActivity;
        this.item = offer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ServerRequests.sendClickAsync(Account.getInstance(activity), activity, item.getId());
        // The click time is stored before the user leaves the app, because RewardCheckTask
        // measures every time window from it.
        item.setTimeInstall(System.currentTimeMillis());
        OwnOffersActivity.saveOffer(activity, item);
        // Type 2 gets no alarm here: onResume shows a notice once if the app is installed, and the
        // 74-hour alarm is set after the first callback.
        if (item.getType() == 2) {
            activity.pendingCallbackOffer = item;
        }
        if (item.getType() == 1) {
            OwnOffersActivity.scheduleAlarm(activity, item.getType());
            OwnOffersActivity.pendingOffer = item;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.apkUrl));
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
