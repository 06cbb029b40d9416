/*
 * Output stream wrapper that forwards bytes unchanged, keeps a running total and reports that
 * total to a listener after every write, on the writing thread.
 */
package com.taldatec.mcard.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {
    
    private final ProgressListener listener;
    
    private long bytesWritten;

    public ProgressOutputStream(OutputStream out, ProgressListener listener) {
        super(out);
        this.listener = listener;
        bytesWritten = 0;
    }

    /**
     * Overridden so a whole chunk goes to the wrapped stream at once instead of through
     * FilterOutputStream's byte-by-byte default. For example, writes of 4096 and then 1000 bytes
     * report 4096 and then 5096.
     */
    @Override
    public void write(byte[] buffer, int offset, int length)
            throws IOException {
        
        out.write(buffer, offset, length);
        
        bytesWritten += length;
        
        listener.onProgress(bytesWritten);
    } 

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        
        bytesWritten++;
        listener.onProgress(bytesWritten);
    }
}
