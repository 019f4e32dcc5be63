/*
 * Reacts to focus changes by switching paypalEditButton between the ic_ok and ic_edit icons and,
 * on focus loss, saving the text of paypalAccountInput if it differs from the account's PayPal
 * account. The save runs SettingsFragment.SaveEmailTask with true as its last argument. Offline,
 * the no-internet dialog shows and a NameRefocusTask posted on the owner's handler moves focus
 * back to paypalAccountInput after 100 ms.
 */
package com.selravo.wallet.app.rewards;

import android.view.View;

import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.offers.AlertDialogManager;

class NameFocusChangeListener implements View.OnFocusChangeListener {

    final SettingsFragment owner;

    NameFocusChangeListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Logger.debug("SettingsFragment", "onFocusChange: " + hasFocus);
        if (hasFocus) {
            owner.paypalEditButton.setImageResource(R.drawable.ic_ok);
        } else {
            String paypalAccount = owner.paypalAccountInput.getText().toString();
            // Saves only when the text differs from account.getPaypalAccount(). Unchanged text
            // just resets the icon.
            if (paypalAccount != null && !paypalAccount.equals(owner.account.getPaypalAccount())) {
                if (ViewUtils.isOnline(owner.activity)) {
                    // The icon is reset before the save starts, so it does not wait for the task's
                    // outcome.
                    owner.paypalEditButton.setImageResource(R.drawable.ic_edit);
                    new SettingsFragment.SaveEmailTask(owner.activity, owner.account, paypalAccount, true).execute();
                } else {
                    AlertDialogManager.createAlertDialog(owner.activity, AlertDialogManager.AlertType.NO_INTERNET, 0, null).show();
                    // Nothing is saved on this path, so the text still differs from the stored
                    // account and the next focus loss runs the same check again.
                    owner.handler.postDelayed(new NameRefocusTask(NameFocusChangeListener.this), 100);
                }
            } else {
                owner.paypalEditButton.setImageResource(R.drawable.ic_edit);
            }
        }
    }
}
