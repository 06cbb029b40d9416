/*
 * Multipart request body that reports upload progress. Writing goes through a
 * ProgressOutputStream, which passes the running byte total after each chunk to the listener.
 */
package com.taldatec.mcard.upload;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressHttpEntity extends MultipartEntity {

    private final ProgressListener listener;

    public ProgressHttpEntity(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream arg0) throws IOException {
        // Each call wraps the stream anew, so the count restarts at zero every time the body is
        // written.
        super.writeTo(new ProgressOutputStream(arg0, listener));

    }

}
