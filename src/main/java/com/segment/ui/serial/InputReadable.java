package com.segment.ui.serial;

import java.io.DataInputStream;

/**
 * Implementations fill their state from the stream, and any exception propagates.
 */
public interface InputReadable {
    void readFrom2(DataInputStream dis) throws Exception;
}
