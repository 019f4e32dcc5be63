/*
 * Handles each push on the IntentService's worker thread. It reads the type, code, message and
 * title extras and dispatches by type: a dialog or notification, the offer wall notification, or
 * the online callback. It then releases the wake lock that GcmBroadcastReceiver took.
 */
package com.selravo.wallet.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.network.ServerRequests;
import com.selravo.wallet.app.offers.NotificationHelper;

/**
 * Handles push messages. Extras: "type" 1 alert, 2 credits, 3 offer wall, 4 online check;
 * "code" the credits; "message" and "title" the text.
 */
public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Logger.debug("GcmIntentService", "push: " + extras);
        // A missing or non-numeric type or code becomes 0. Type 0 matches no branch, so such a
        // push only releases the wake lock.
        int kind = parseInt(extras.getString("type"));
        int code = parseInt(extras.getString("code"));
        String message = extras.getString("message");
        String title = extras.getString("title");
        if (kind == 1 || kind == 2) {
            deliverMessage(this, kind, code, message, title);
        } else if (kind == 3) {
            NotificationHelper.showOfferwallNotification(this, title, message, NotificationHelper.notificationId);
        } else if (kind == 4) {
            ServerRequests.callbackOnline(this, Account.getInstance(this));
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Shows the message as a dialog on the main screen when it is in front, else as a notification
     * that refreshes the balance when tapped.
     */
    static void deliverMessage(Context context, int kind, int code, String message, String title) {
        // A dialog appears only when the main screen is both resumed and known. AlertRunnable is
        // posted to that activity's UI thread, because onHandleIntent calls this method from the
        // worker thread.
        if (MainActivity.resumed && MainActivity.currentActivity != null) {
            MainActivity.currentActivity.runOnUiThread(new AlertRunnable(kind, code, message));
        } else {
            NotificationHelper.showRefreshNotification(context, title, message, NotificationHelper.notificationId, code);
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for bad text, so both give
     * 0. For example, "25" gives 25, while "abc" or a missing extra gives 0.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
