package com.segment.engine.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole streams into byte arrays through one buffer per thread.
 */
public final class StreamReader {
    private static final ThreadLocal<ByteArrayOutputStream> buffer = new ThreadLocal<ByteArrayOutputStream>() {
        @Override
        protected ByteArrayOutputStream initialValue() {
            return new ByteArrayOutputStream();
        }
    };

    private StreamReader() {
    }

    /** Empties this thread's buffer before a read. */
    public static void prepare() {
        buffer.get().reset();
    }

    /**
     * Reads the stream to its end and closes it. Returns null if reading fails.
     */
    public static byte[] readAll(InputStream in) {
        ByteArrayOutputStream out = buffer.get();
        byte[] chunk = new byte[4096];
        try {
            for (int n; (n = in.read(chunk)) != -1;) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
