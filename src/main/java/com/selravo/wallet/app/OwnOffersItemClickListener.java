/*
 * Opens the offer dialog for a tapped row of the own-offers list: the row position indexes the
 * activity's adapter, and the offer found there goes to the activity.
 */
package com.selravo.wallet.app;

import android.view.View;
import android.widget.AdapterView;

import com.selravo.wallet.app.items.OwnOfferItem;

class OwnOffersItemClickListener implements AdapterView.OnItemClickListener {

    final OwnOffersActivity activity;


    OwnOffersItemClickListener(OwnOffersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        OwnOfferItem offer = activity.adapter.getOffer(i);
        activity.showOfferDialog(offer);
    }
}
