/*
 * Runs on the main thread and logs in to the server with the GCM registration ID just obtained.
 */
package com.selravo.wallet.app;

class GcmResultRunnable implements Runnable {
    final GcmRegisterTask task;

    GcmResultRunnable(GcmRegisterTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.loginToServer(task.activity.regId);
    }
}
