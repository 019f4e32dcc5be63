/*
 * Runnable posted by NameFocusChangeListener after an offline save attempt; it moves focus back to
 * paypalAccountInput.
 */
package com.selravo.wallet.app.rewards;

class NameRefocusTask implements Runnable {

    final NameFocusChangeListener owner;

    NameRefocusTask(NameFocusChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.paypalAccountInput.requestFocus();
    }
}
