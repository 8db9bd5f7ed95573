/*
 * Contract for types that write their fields to a DataOutputStream, letting any Exception reach
 * the caller.
 */
package com.segment.ui.serial;

import java.io.DataOutputStream;

public interface OutputWritable {
    void writeTo(DataOutputStream dos) throws Exception;
}
