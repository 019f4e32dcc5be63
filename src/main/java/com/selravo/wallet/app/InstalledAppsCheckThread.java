/*
 * Checks on a worker thread which listed offers already have their app installed. It then removes
 * those offers from the activity's list and refreshes the adapter on the thread of
 * OwnOffersActivity.handler.
 */
package com.selravo.wallet.app;

import com.selravo.wallet.app.items.OwnOfferItem;

import java.util.ArrayList;
import java.util.List;

class InstalledAppsCheckThread extends Thread{

    final OwnOffersActivity activity;

    InstalledAppsCheckThread(OwnOffersActivity offersActivity, String name) {
        super(name);
        activity = offersActivity;
    }

    @Override
    public void run() {
        super.run();
        List<OwnOfferItem> offersToRemove = new ArrayList<OwnOfferItem>();
        for (final OwnOfferItem offer : activity.offers) {
            boolean appInstalled = OwnOffersActivity.isInstalled(offer, activity);

            if (appInstalled) {
                offersToRemove.add(offer);
            }

        }

        // The removal is posted rather than done here, so the list and the adapter change on the
        // handler's thread.
        OwnOffersActivity.handler.post(new RemoveUninstalledTask(offersToRemove));
    }

    class RemoveUninstalledTask implements Runnable {
        final List<OwnOfferItem> removeItems;

        RemoveUninstalledTask(List<OwnOfferItem> removeOffer) {
            this.removeItems = removeOffer;
        }

        @Override
        public void run() {
            // removeAll drops every list element that equals a collected offer, duplicates
            // included.
            activity.offers.removeAll(removeItems);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
