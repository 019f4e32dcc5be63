/*
 * Starts Google account selection when tapped while online; offline it shows the no-internet
 * dialog that closes the screen instead.
 */
package com.selravo.wallet.app;

import android.view.View;

import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.offers.AlertDialogManager;

class LoginRetryListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginRetryListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (ViewUtils.isOnline(activity)) {
            activity.chooseGoogleAccount();
        } else {
            AlertDialogManager.createAlertDialog(activity, AlertDialogManager.AlertType.NO_INTERNET_CLOSE, 0, null).show();
        }

    }
}
