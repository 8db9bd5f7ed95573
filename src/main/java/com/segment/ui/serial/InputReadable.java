/*
 * Contract for types that fill their fields from a DataInputStream, letting any Exception reach
 * the caller.
 */
package com.segment.ui.serial;

import java.io.DataInputStream;

public interface InputReadable {
    void readFields(DataInputStream dis) throws Exception;
}
