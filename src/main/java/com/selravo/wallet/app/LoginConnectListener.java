/*
 * Starts Facebook login when the button is tapped, but only while the device is online; offline it
 * shows the no-internet dialog that closes the screen instead.
 */
package com.selravo.wallet.app;

import android.view.View;

import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.offers.AlertDialogManager;

class LoginConnectListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginConnectListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (ViewUtils.isOnline(activity)) {
            activity.loginWithFacebook();
        } else {
            AlertDialogManager.createAlertDialog(activity, AlertDialogManager.AlertType.NO_INTERNET_CLOSE, 0, null).show();
        }
    }
}
