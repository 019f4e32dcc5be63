/*
 * Starts an InstalledAppsTask when a broadcast's data names the package of OwnOffersActivity's
 * pending offer, and does nothing when there is no pending offer.
 */
package com.selravo.wallet.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravo.wallet.app.OwnOffersActivity;

public class InstalledAppsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning here keeps getPackageName from being called on a null offer.
        if (null == OwnOffersActivity.pendingOffer) {
            return;
        }
        // For a URI such as package:x, the scheme-specific part is x.
        if (OwnOffersActivity.pendingOffer.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
            new InstalledAppsTask(this, context).execute();
        }
    }
}
