/*
 * Redraws the credits view from the account's stored count, but only when the flag is set.
 */
package com.selravo.wallet.app;

class CreditsRefreshRunnable implements Runnable {
    final MainActivity.RefreshTask task;
    final Boolean shouldRefresh;

    CreditsRefreshRunnable(MainActivity.RefreshTask task, Boolean shouldRefresh) {
        this.task = task;
        this.shouldRefresh = shouldRefresh;
    }

    public void run() {
        // The Boolean flag is unboxed here, so it must not be null.
        if (shouldRefresh) {
            task.outer.updateCreditsView(Account.getInstance(task.outer).getCreditsCount());
        }
    }
}
