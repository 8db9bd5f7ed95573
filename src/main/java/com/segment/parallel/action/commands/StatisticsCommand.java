/*
 * Reads a UTF string and an int and, when run, reports them through PlatformBridge
 * statisticalData, with the int turned into its decimal string; it returns 0.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.core.PlatformBridge;

public class StatisticsCommand extends ScriptAction {
    private String name;
    private int value;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        // readUTF expects a two-byte length prefix before the modified UTF-8 bytes, and the int
        // follows immediately after the string.
        name = dis.readUTF();
        value = dis.readInt();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        PlatformBridge.getInstance().statisticalData(name, String.valueOf(value));
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
