/*
 * Handles the redeem button through a chain of checks: connectivity, a non-empty account field, a
 * valid email for PayPal reward types, then enough credits. Only when every check passes does it
 * start a RedeemTask with the entered text. Each failed check shows one dialog or toast and stops
 * there.
 */
package com.selravo.wallet.app.rewards;

import android.view.View;
import android.widget.Toast;

import com.selravo.wallet.app.R;
import com.selravo.wallet.app.logging.ViewUtils;
import com.selravo.wallet.app.offers.AlertDialogManager;
import com.selravo.wallet.app.offers.RewardsManager;

class RedeemClickListener implements View.OnClickListener {
    final RewardGettingFragment fragment;
    RedeemClickListener(RewardGettingFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // When offline, the no-internet dialog is shown and every other check is skipped.
        if (!ViewUtils.isOnline(fragment.activity)) {
            AlertDialogManager.createAlertDialog(fragment.activity, AlertDialogManager.AlertType.NO_INTERNET,0, null).show();
        } else {
            String account = fragment.accountInput.getText().toString();
            // An empty field shows the enter-valid-data toast below.
            if (account != null && !"".equals(account)) {
                // Only PayPal types need an email. A valid one is stored as the PayPal account
                // before the credit check, so it is kept even if credits fall short.
                if (fragment.rewardType.equals(RewardsManager.RewardType.PAYPAL_2.name())
                        || fragment.rewardType.equals(RewardsManager.RewardType.PAYPAL_5.name())
                        || fragment.rewardType.equals(RewardsManager.RewardType.PAYPAL_10.name())
                        || fragment.rewardType.equals(RewardsManager.RewardType.PAYPAL_25.name())
                        || fragment.rewardType.equals(RewardsManager.RewardType.PAYPAL_50.name())
                        || fragment.rewardType.equals(RewardsManager.RewardType.PAYPAL_100.name())) {
                    if (fragment.isValidEmail(account)) {
                        fragment.account.withPaypalAccount(account);
                    } else {
                        Toast.makeText(fragment.activity, fragment.activity.getString(R.string.enter_valid_email),
                                Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                }
                // This runs after any PayPal check. For example, a cost of 500 with 450 credits
                // shows the not-enough-credits toast and nothing is sent.
                if (fragment.cost > fragment.account.getCreditsCount()) {
                    Toast.makeText(fragment.activity, R.string.not_enough_credits,
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The task reads fragment state through this listener, so the listener must
                    // stay tied to the fragment that built it.
                    new RedeemTask(this, account).execute();
                }
            } else {
                Toast.makeText(fragment.activity, fragment.activity.getString(R.string.enter_valid_data),
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
