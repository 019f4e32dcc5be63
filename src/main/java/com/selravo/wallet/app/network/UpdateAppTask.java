/*
 * Runnable that builds the UPDATE_APP action dialog from AlertDialogManager for the given activity
 * and account, passing 0 as the last argument, and shows it. Any failure propagates to whoever
 * runs it.
 */
package com.selravo.wallet.app.network;

import android.app.Activity;
import android.app.Dialog;

import com.selravo.wallet.app.Account;
import com.selravo.wallet.app.offers.AlertDialogManager;

final class UpdateAppTask implements Runnable {
    final Activity activity;
    final Account account;

    UpdateAppTask(Activity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void run() {
        Dialog dialog = AlertDialogManager.createActionDialog(AlertDialogManager.AlertType.UPDATE_APP, activity, account, 0);
        dialog.show();
    }
}
