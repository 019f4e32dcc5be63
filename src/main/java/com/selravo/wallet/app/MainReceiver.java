/*
 * Dispatches broadcasts sent to the main screen by action string. The actions cover tab selection,
 * the progress indicator, animated credit changes, toasts, several alert dialogs and a settings
 * refresh. Each branch acts on the owning MainActivity, and any action not listed is ignored. A
 * credit change starts a CreditsAnimationTask, which reads the old total from the account and
 * animates to the new one.
 */
package com.selravo.wallet.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import com.selravo.wallet.app.offers.AlertDialogManager;

class MainReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();

        // Only records and restyles the tab without showing its content; main_menu_tabs_changed
        // below also calls showCurrentTab.
        if ("main_menu_tabs".equals(intentAction)) {
            MainActivity.MainTab tab = (MainActivity.MainTab) intent.getSerializableExtra("tab_name");
            // A missing tab extra leaves the current tab unchanged.
            if (tab != null) {
                activity.currentTab = tab;
                activity.resetTabStyles();
            }
        } else if ("main_menu_tabs_changed".equals(intentAction)) {
            MainActivity.MainTab tab = (MainActivity.MainTab) intent.getSerializableExtra("tab_name");
            if (tab != null) {
                activity.currentTab = tab;
                activity.resetTabStyles();
            }
            // Runs even when the extra is missing, so it redisplays whichever tab is current.
            activity.showCurrentTab();
        } else if ("show_progress".equals(intentAction)) {
            activity.showProgress();
        } else if ("close_progress".equals(intentAction)) {
            activity.hideProgress();
        } else if ("credits_amount_changed".equals(intentAction)) {
            // A missing amount defaults to 0, which animates the total down to zero.
            int amount = intent.getIntExtra("amount", 0);
            // Each broadcast starts its own animation task.
            new CreditsAnimationTask(this, amount).execute();
        } else if ("show_toast".equals(intentAction)) {
            String msg = intent.getStringExtra("msg");
            // The toast length defaults to the short duration when no extra is sent.
            int length = intent.getIntExtra("length", Toast.LENGTH_SHORT);
            Toast toast = Toast.makeText(activity, msg, length);
            toast.show();
        } else if (("dont_get_400_credits".equals(intentAction))) {
            // Records an app view for the NotEnoughCredits screen on the app tracker before
            // showing the message.
            Tracker appTracker = ((CApplication) activity.getApplication())
                    .getTracker(CApplication.TrackerId.APP_TRACKER);
            appTracker.setScreenName("NotEnoughCredits");
            appTracker.send(new HitBuilders.AppViewBuilder().build());

            String msg = intent.getStringExtra("msg");
            AlertDialogManager.createAlertDialog(activity, AlertDialogManager.AlertType.SIMPLE_ALERT, 0, msg).show();
        } else if ("err_invalid_input_params".equals(intentAction)) {
            String msg = intent.getStringExtra("msg");
            // Falls back to the bundled resource text when no msg extra is sent.
            if (msg == null) {
                msg = activity.getString(R.string.err_invalid_input_params);
            }
            AlertDialogManager.createAlertDialog(activity, AlertDialogManager.AlertType.SIMPLE_ALERT, 0, msg).show();
        } else if ("show_simple_alert".equals(intentAction)) {
            String message = intent.getStringExtra("msg");
            AlertDialogManager.createAlertDialog(activity, AlertDialogManager.AlertType.SIMPLE_ALERT, 0, message).show();
        } else if ("logout_with_alert".equals(intentAction)) {
            String message = intent.getStringExtra("msg");
            // No logout happens in this receiver; the GO_TO_LOGIN alert type is used instead.
            AlertDialogManager.createAlertDialog(activity, AlertDialogManager.AlertType.GO_TO_LOGIN, 0, message).show();
        } else if ("load_new_app".equals(intentAction)) {
            AlertDialogManager.createNoticeDialog(activity, intent).show();
        } else if ("no_internet_close".equals(intentAction)) {
            // The static noInternetShown flag keeps a second no-internet dialog from opening while
            // the flag is set.
            if (!AlertDialogManager.noInternetShown) {
                AlertDialogManager.createAlertDialog(activity, AlertDialogManager.AlertType.NO_INTERNET_CLOSE, 0, null).show();
            }
        } else if ("no_internet".equals(intentAction)) {
            if (!AlertDialogManager.noInternetShown) {
                AlertDialogManager.createAlertDialog(activity, AlertDialogManager.AlertType.NO_INTERNET, 0, null).show();
            }
        } else if ("request_settings".equals(intentAction)) {
            // RefreshTask is an inner class of MainActivity, so it is created through the activity
            // instance.
            activity.new RefreshTask().execute();
        }
    }
}
