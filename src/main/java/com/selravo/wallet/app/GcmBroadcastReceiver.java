/*
 * Sends GCM's push broadcast on to GcmIntentService by setting the intent's component and starting
 * it as a wakeful service. The device stays awake until the service calls completeWakefulIntent.
 */
package com.selravo.wallet.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM's push broadcast and hands it to GcmIntentService, which holds the wake lock until
 * it has handled the push.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setComponent(new ComponentName(context, GcmIntentService.class)));
    }
}
