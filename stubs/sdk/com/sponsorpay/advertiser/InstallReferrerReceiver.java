// Stand-in for the Fyber (SponsorPay) install referrer receiver: keeps the referrer in its preferences.
package com.sponsorpay.advertiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("SponsorPayAdvertiserState", Context.MODE_PRIVATE).edit()
                .putString("InstallReferrer", intent.getStringExtra("referrer")).commit();
    }
}
