/*
 * Toggles editing of the owner's emailAccountInput: a click while it has focus hides the keyboard
 * and moves focus to focusLayout, otherwise it focuses the field and opens the keyboard for it.
 */
package com.selravo.wallet.app.rewards;

import android.view.View;

import com.selravo.wallet.app.logging.ViewUtils;

class NameEditClickListener implements View.OnClickListener {

    final SettingsFragment owner;

    NameEditClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.emailAccountInput.isFocused()) {
            ViewUtils.hideKeyboard(owner.activity);
            owner.focusLayout.requestFocus();
        } else {
            owner.emailAccountInput.requestFocus();
            ViewUtils.showKeyboard(owner.activity, owner.emailAccountInput);
        }
    }
}
