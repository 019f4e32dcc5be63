/*
 * Posted by ProxyCheckTask to show a closable no-internet dialog carrying its proxy message.
 */
package com.selravo.wallet.app.rewards;

import com.selravo.wallet.app.offers.AlertDialogManager;

class ShowNoInternetRunnable implements Runnable {
    final ProxyCheckTask task;
    final String message;

    ShowNoInternetRunnable(ProxyCheckTask proxyCheckTask, String message) {
        this.task = proxyCheckTask;
        this.message = message;
    }

    @Override
    public void run() {
        // Skips the dialog when the activity is gone or finishing, since the post may run after
        // the screen closes.
        if (task.owner.fragment.activity != null &&
                !task.owner.fragment.activity.isFinishing()) {
            AlertDialogManager.createAlertDialog(task.owner.fragment.activity,AlertDialogManager.AlertType.NO_INTERNET_CLOSE, 0, message).show();
        }
    }
}
