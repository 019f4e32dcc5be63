/*
 * Logs each broadcast it receives, then hands the same context and intent to the sponsorpay SDK's
 * InstallReferrerReceiver.
 */
package com.selravo.wallet.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sponsorpay.advertiser.InstallReferrerReceiver;
import com.selravo.wallet.app.logging.Logger;

public class FyberReceiver extends BroadcastReceiver {
    private final String tag = "FyberReceiver";

    @Override
    public void onReceive(Context context, Intent intent)  {
        Logger.debug("FyberReceiver", "FyberReceiver: " + intent.toString());
        // A new SDK receiver is built for every broadcast, so no SDK receiver state carries over
        // between broadcasts.
        final InstallReferrerReceiver recv = new InstallReferrerReceiver();
        recv.onReceive(context, intent);
    }
}
