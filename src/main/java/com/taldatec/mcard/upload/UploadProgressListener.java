/*
 * Converts the running byte count into a whole percentage of the request's total length and hands
 * it to the task for publishing.
 */
package com.taldatec.mcard.upload;

class UploadProgressListener implements ProgressListener {

    final UploadTask task;

    UploadProgressListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long progress) {
        // The percentage is truncated, so 2500 of 10000 bytes gives 25.
        int percent = (int) (((float) progress / task.totalLength) * 100);
        task.postProgress(percent);

    }
}
