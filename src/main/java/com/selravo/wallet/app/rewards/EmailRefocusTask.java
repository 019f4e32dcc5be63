/*
 * Runnable posted by EmailFocusChangeListener after an offline save attempt; it moves focus back
 * to emailAccountInput.
 */
package com.selravo.wallet.app.rewards;

class EmailRefocusTask implements Runnable {

    final EmailFocusChangeListener owner;

    EmailRefocusTask(EmailFocusChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.emailAccountInput.requestFocus();
    }
}
