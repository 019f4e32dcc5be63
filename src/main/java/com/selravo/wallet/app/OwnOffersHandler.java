/*
 * Handles messages for the own-offers screen. Message 1 removes the first offer whose package name
 * matches a fixed string and refreshes the list, and other message codes do nothing.
 */
package com.selravo.wallet.app;

import android.os.Handler;
import android.os.Message;

import com.selravo.wallet.app.items.OwnOfferItem;

class OwnOffersHandler extends Handler {
    final OwnOffersActivity activity;

    OwnOffersHandler(OwnOffersActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            OwnOfferItem removedOffer = null;
            // The match is only remembered inside the loop and removed after it, because removing
            // during a for-each would throw ConcurrentModificationException.
            for (OwnOfferItem offerItem : activity.offers) {
                if (offerItem.getPackageName().equals("com.selravo.wallet.appp")) {
                    removedOffer = offerItem;
                    break;
                }
            }
            if (removedOffer != null) {
                activity.offers.remove(removedOffer);
            }
            // The adapter is notified even when no offer was removed.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
