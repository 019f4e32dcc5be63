/*
 * Shows one intermediate credit total from the animation task in the credits view.
 */
package com.selravo.wallet.app;

class ProgressRunnable implements Runnable {
    final CreditsAnimationTask task;
    final Integer[] values;

    ProgressRunnable(CreditsAnimationTask task, Integer[] values) {
        this.task = task;
        this.values = values;
    }

    public void run() {
        // Only the first value is read; CreditsAnimationTask publishes a single value per call.
        task.receiver.activity.updateCreditsView(values[0]);
    }
}
