/*
 * Wraps an output stream, passes each write through unchanged and reports the running byte count,
 * together with a fixed expected total, after every write.
 */
package com.torderel.hebaodan.network;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 统计写出的字节数并通知监听器
 */
public class ProgressOutputStream extends FilterOutputStream {

    private final ProgressListener listener;
    private final int total;
    private long current;

    public ProgressOutputStream(OutputStream out, int total, ProgressListener listener) {
        super(out);
        this.total = total;
        this.listener = listener;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        // The count is cumulative, so writes of 8192 and then 100 bytes report 8192 and then 8292,
        // each with the same total.
        current += len;
        listener.onProgress(current, total);
    }

    @Override
    public void write(int b) throws IOException {
        // Single bytes go through the array write so they are counted and reported the same way.
        write(new byte[]{(byte) b}, 0, 1);
    }

    public interface ProgressListener {
        void onProgress(long current, int total);
    }
}
