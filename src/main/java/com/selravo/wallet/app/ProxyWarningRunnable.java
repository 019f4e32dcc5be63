/*
 * Shows the switch-off-proxy message as a simple alert on the login screen that owns the given
 * login task.
 */
package com.selravo.wallet.app;

import com.selravo.wallet.app.offers.AlertDialogManager;

class ProxyWarningRunnable implements Runnable {
    /**
     * Holds the login task, whose outer field is the activity used for both the string and the
     * dialog.
     */
    final LoginActivity.LoginTask activity;

    ProxyWarningRunnable(LoginActivity.LoginTask activity) {
        this.activity = activity;
    }

    public void run() {
        String msg = activity.outer.getString(R.string.switch_off_proxy);
        AlertDialogManager.createAlertDialog(activity.outer, AlertDialogManager.AlertType.SIMPLE_ALERT, 0, msg).show();
    }
}
