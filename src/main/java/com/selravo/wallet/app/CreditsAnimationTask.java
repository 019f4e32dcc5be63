/*
 * Counts the displayed credit total from the stored amount up or down to a new target over about
 * two seconds. onPreExecute starts the logo scale animation. The background loop then publishes
 * intermediate totals, and each one is posted to the activity's handler to update the view. At the
 * end the target is stored in the account and published one last time. onPostExecute then posts
 * AnimationEndRunnable, which stops the logo and shows the target.
 */
package com.selravo.wallet.app;

import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class CreditsAnimationTask extends AsyncTask<Void, Integer, Void> {

    final MainReceiver receiver;
    final int targetAmount;

    CreditsAnimationTask(MainReceiver receiver, int targetAmount) {
        super();
        this.receiver = receiver;
        this.targetAmount = targetAmount;
    }

    protected Void doInBackground(Void... params) {
        return animateCredits(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onAnimationFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onAnimationProgress(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Animation animation = AnimationUtils.loadAnimation(receiver.activity, R.anim.logo_scale);
        receiver.activity.scoreLogo.startAnimation(animation);
    }

    protected Void animateCredits(Void... params) {
        int initialAmount = Account.getInstance(receiver.activity).getCreditsCount();
        // Signed difference, which is negative when credits drop.
        int credits = targetAmount - initialAmount;

        // spread the change over 2000 ms, with at least 50 ms between steps
        int maxMilliseconds = 2000;

        // Example: a change of 10 gives 2000 / 10 = 200 ms per step, and a change of 100 gives 20,
        // which is raised to 50 below. A change of 0 divides by 1 and gives 2000, so the loop
        // never runs.
        int interval = maxMilliseconds / Math.max(Math.abs(credits), 1);

        if (interval < 50) {
            interval = 50;
        }

        // Starts one interval in, so the first published value has already moved: with a 200 ms
        // interval that is 10% of the change.
        int elapsedTime = interval;

        while (elapsedTime < maxMilliseconds) {
            float progress = ((float) elapsedTime) / maxMilliseconds;
            // The cast truncates toward zero: a change of 10 at progress 0.1 gives 1, and -10
            // gives -1.
            int newCredits = (int) (credits * progress);
            publishProgress(newCredits + initialAmount);
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            elapsedTime += interval;
        }

        // The account keeps the old amount until the loop ends, so every intermediate value above
        // is computed from the original total.
        Account.getInstance(receiver.activity).setCreditsCount(targetAmount);
        publishProgress(targetAmount);
        return null;
    }

    protected void onAnimationProgress(Integer... values) {
        super.onProgressUpdate(values);
        // Posts to the activity's handler, which runs the view update in a ProgressRunnable.
        receiver.activity.handler.post(new ProgressRunnable(this, values));
    }

    protected void onAnimationFinished(Void result) {
        super.onPostExecute(result);
        receiver.activity.handler.post(new AnimationEndRunnable(this));
    }
}
