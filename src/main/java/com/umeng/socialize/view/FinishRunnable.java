/*
 * Closes the share activity by calling finish when this task is run.
 */
package com.umeng.socialize.view;

class FinishRunnable implements Runnable {
    final ShareActivity activity;

    FinishRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish();
    }
}
