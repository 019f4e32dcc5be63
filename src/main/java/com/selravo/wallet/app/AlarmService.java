/*
 * Runs one own-offer reward check per start command by executing OwnOffersActivity.RewardCheckTask
 * with this service as its context.
 */
package com.selravo.wallet.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs the own-offer reward check; RewardCheckTask stops the service when it is done.
 */
public class AlarmService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new OwnOffersActivity.RewardCheckTask(this).execute();
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // just to redeliver a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
