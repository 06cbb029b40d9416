/*
 * Closes the share activity by calling finish when run, for example after being posted to a
 * handler.
 */
package com.umeng.socialize.view;

class ExitRunnable implements Runnable {
    final ShareActivity activity;

    ExitRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish();
    }
}
