/*
 * Reacts to focus changes by switching emailEditButton between the ic_ok and ic_edit icons and, on
 * focus loss, saving the text of emailAccountInput if it differs from the account's redeem email.
 * The save runs SettingsFragment.SaveEmailTask with false as its last argument. Offline, the
 * no-internet dialog shows and an EmailRefocusTask posted on the owner's handler moves focus back
 * to emailAccountInput after 100 ms.
 */
package com.selravo.wallet.app.rewards;

import android.view.View;

import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.Logger;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.offers.AlertDialogManager;

class EmailFocusChangeListener implements View.OnFocusChangeListener {

    final SettingsFragment owner;

    EmailFocusChangeListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Logger.debug("SettingsFragment", "onFocusChange: " + hasFocus);
        if (hasFocus) {
            owner.emailEditButton.setImageResource(R.drawable.ic_ok);
        } else {
            String emailAccount = owner.emailAccountInput.getText().toString();
            // Saves only when the text differs from account.getRedeemEmail(). Unchanged text just
            // resets the icon.
            if (emailAccount != null && !emailAccount.equals(owner.account.getRedeemEmail())) {
                if (ViewUtils.isOnline(owner.activity)) {
                    // The icon is reset before the save starts, so it does not wait for the task's
                    // outcome.
                    owner.emailEditButton.setImageResource(R.drawable.ic_edit);
                    new SettingsFragment.SaveEmailTask(owner.activity, owner.account, emailAccount, false).execute();
                } else {
                    AlertDialogManager.createAlertDialog(owner.activity, AlertDialogManager.AlertType.NO_INTERNET, 0, null).show();
                    // Nothing is saved on this path, so the text still differs from the redeem
                    // email and the next focus loss runs the same check again.
                    owner.handler.postDelayed(new EmailRefocusTask(EmailFocusChangeListener.this), 100);
                }
            } else {
                owner.emailEditButton.setImageResource(R.drawable.ic_edit);
            }
        }
    }
}
