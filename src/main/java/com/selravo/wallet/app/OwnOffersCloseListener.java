/*
 * Closes the own-offers screen and, 100 ms later, asks the main screen to switch to the earn-more
 * tab.
 */
package com.selravo.wallet.app;

import android.content.Context;
import android.view.View;

class OwnOffersCloseListener implements View.OnClickListener {
    final OwnOffersActivity activity;

    OwnOffersCloseListener(OwnOffersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The application context outlives the finishing activity, so the delayed broadcast still
        // has a live context.
        final Context context = activity.getApplicationContext();
        OwnOffersActivity.handler.postDelayed(new DelayedTabRunnable(this,context), 100);
        activity.finish();
    }
}
