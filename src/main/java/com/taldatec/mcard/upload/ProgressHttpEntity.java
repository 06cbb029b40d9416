package com.taldatec.mcard.upload;

import mime.HttpEntityWrapper;

import java.io.OutputStream;

public class ProgressHttpEntity extends HttpEntityWrapper {

    private final ProgressListener listener;

    public ProgressHttpEntity(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream arg0) {
        // Each byte written to the request body is counted and reported to the listener.
        super.writeTo(new ProgressOutputStream(arg0, listener));

    }

}
