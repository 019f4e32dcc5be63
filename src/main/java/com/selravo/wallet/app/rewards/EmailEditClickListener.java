/*
 * Toggles editing of the owner's paypalAccountInput: a click while it has focus hides the keyboard
 * and moves focus to focusLayout, otherwise it focuses the field and opens the keyboard for it.
 */
package com.selravo.wallet.app.rewards;

import android.view.View;

import com.selravo.wallet.app.logging.ViewUtils;

class EmailEditClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    EmailEditClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.paypalAccountInput.isFocused()) {
            ViewUtils.hideKeyboard(owner.activity);
            owner.focusLayout.requestFocus();
        } else {
            owner.paypalAccountInput.requestFocus();
            ViewUtils.showKeyboard(owner.activity, owner.paypalAccountInput);
        }
    }
}
