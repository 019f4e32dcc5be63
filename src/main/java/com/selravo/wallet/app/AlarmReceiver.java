/*
 * Starts AlarmService each time the own-offer alarm fires, so the reward check runs in a service
 * rather than in this receiver.
 */
package com.selravo.wallet.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The own-offer alarm: starts the service that runs the reward check.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AlarmService.class));
    }
}
