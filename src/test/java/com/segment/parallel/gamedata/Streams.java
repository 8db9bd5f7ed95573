/*
 * Turns a lambda's writes to a DataOutputStream into a DataInputStream over the same bytes, so
 * tests can script binary input inline.
 */
package com.segment.parallel.gamedata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Test helper: builds a DataInputStream from writes to a DataOutputStream. */
public final class Streams {
    /**
     * Receives the output stream to write into; any IOException it throws passes straight out of
     * in().
     */
    public interface Body { void write(DataOutputStream o) throws IOException; }

    private Streams() {
    }

    public static DataInputStream in(Body b) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.write(new DataOutputStream(bytes));
        // The bytes are copied once the body has returned, so the stream holds exactly what the
        // body wrote.
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }
}
