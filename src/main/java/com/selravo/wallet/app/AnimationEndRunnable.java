/*
 * Ends a credits animation by stopping the logo animation and showing the final credit total.
 */
package com.selravo.wallet.app;

class AnimationEndRunnable implements Runnable {
    final CreditsAnimationTask task;

    AnimationEndRunnable(CreditsAnimationTask task) {
        this.task = task;
    }

    public void run() {
        task.receiver.activity.scoreLogo.clearAnimation();
        // Shows the task's target total rather than the last value the task published.
        task.receiver.activity.updateCreditsView(task.targetAmount);
    }
}
