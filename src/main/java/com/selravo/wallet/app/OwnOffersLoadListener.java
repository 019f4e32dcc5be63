/*
 * Starts a new offers-loading task on each tap.
 */
package com.selravo.wallet.app;

import android.view.View;

class OwnOffersLoadListener implements View.OnClickListener {
    final OwnOffersActivity activity;

    OwnOffersLoadListener(OwnOffersActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.new LoadOffersTask().execute();
    }
}
