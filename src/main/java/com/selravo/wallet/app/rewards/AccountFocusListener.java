/*
 * Toggles the account field's hint on focus. Gaining focus clears the hint so typing starts on an
 * empty field, and losing focus restores the fragment's argument hint.
 */
package com.selravo.wallet.app.rewards;

import android.view.View;

import com.selravo.wallet.app.logging.Logger;

class AccountFocusListener implements View.OnFocusChangeListener {

    final RewardGettingFragment fragment;
    AccountFocusListener(RewardGettingFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.debug("RewardGettingFragment", "onFocusChange: " + hasFocus);
        if (hasFocus) {
            fragment.accountInput.setHint("");
        } else {
            // hintRes is 0 when no hint argument was given, so in that case nothing is restored.
            if (fragment.hintRes != 0) {
                fragment.accountInput.setHint(fragment.hintRes);
            }
        }
    }
}
