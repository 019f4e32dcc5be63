/*
 * Reacts to login-result broadcasts on the login screen by dispatching on the intent action. The
 * progress indicator is hidden before any branch runs.
 */
package com.selravo.wallet.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravo.wallet.app.offers.AlertDialogManager;

class LoginReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    LoginReceiver(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hidden before dispatch, so it happens for every action, including ones no branch
        // handles.
        activity.hideProgress();
        String intentAction = intent.getAction();

        if ("registered_user".equals(intentAction)) {
            com.appsflyer.b_2.a(activity.getApplicationContext());
            com.appsflyer.b_2.b(activity.account.getId());
            com.appsflyer.b_2.a(activity.getApplicationContext(), "registration", "");
            // Opens the main screen once the registration calls above have run.
            activity.openMainActivity();
        } else if ("registration_failed".equals(intentAction)) {
            // A failed registration only logs out, without showing a dialog.
            activity.account.logout();
        } else if ("show_simple_alert".equals(intentAction)) {
            // Logs out before showing the verify-account dialog.
            activity.account.logout();
            AlertDialogManager.createVerifyAccountDialog(activity).show();
        } else if ("logout_with_alert".equals(intentAction)) {
            activity.account.logout();
            // The msg extra may be absent, which gives the alert a null message.
            String message = intent.getStringExtra("msg");
            AlertDialogManager.createAlertDialog(activity, AlertDialogManager.AlertType.SIMPLE_ALERT, 0, message).show();
        } else if ("load_new_app".equals(intentAction)) {
            AlertDialogManager.createNoticeDialog(activity, intent).show();
        }
    }
}
