/*
 * Runnable that records a DailyReward screen view with the application's app tracker, then shows
 * the daily-bonus alert announcing 20 credits. The activity's application must be a CApplication.
 * The cast and tracker calls sit outside the try, so their failures reach whoever runs the task.
 * Failures while creating or showing the dialog are only printed.
 */
package com.selravo.wallet.app.network;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.wallet.app.CApplication;
import com.selravo.wallet.app.offers.AlertDialogManager;

final class DailyRewardTask implements Runnable {
    final Activity activity;

    DailyRewardTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Get tracker.
        Tracker t = ((CApplication)activity.getApplication()).getTracker(CApplication.TrackerId.APP_TRACKER);

        // Set screen name.
        t.setScreenName("DailyReward");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        try {
            Dialog dialog = AlertDialogManager.createAlertDialog(activity, AlertDialogManager.AlertType.GOT_DAILY_BONUS, 20, "Daily Reward\nYou just received 20 Credits!");
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
