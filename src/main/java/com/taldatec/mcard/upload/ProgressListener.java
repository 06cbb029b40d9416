/*
 * Callback that receives the running count of bytes written so far, not the size of each chunk.
 */
package com.taldatec.mcard.upload;

public interface ProgressListener {

    public void onProgress(long progress);
}
