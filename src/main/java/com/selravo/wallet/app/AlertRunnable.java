/*
 * Shows one alert dialog on the current main screen when run, with the dialog type picked by an
 * integer kind.
 */
package com.selravo.wallet.app;

import com.selravo.wallet.app.offers.AlertDialogManager;

final class AlertRunnable implements Runnable {
    final int kind;
    final int code;
    final String message;

    AlertRunnable(int kind, int code, String message) {
        this.kind = kind;
        this.code = code;
        this.message = message;
    }

    /**
     * Kind 2 shows the credits-received dialog with the code and no message, and kind 1 shows a
     * simple alert with the code and message. Any other kind shows nothing.
     */
    public void run() {
        if (kind == 2) {
            AlertDialogManager.createAlertDialog(MainActivity.currentActivity, AlertDialogManager.AlertType.GOT_CREDITS, code, null).show();
        } else if (kind == 1) {
            AlertDialogManager.createAlertDialog(MainActivity.currentActivity, AlertDialogManager.AlertType.SIMPLE_ALERT, code, message).show();
        }
    }
}
