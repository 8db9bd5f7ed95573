/*
 * Consumes two shorts so the stream stays aligned for the next command, and when run does nothing
 * except return 0.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;

public class EmptyCommand extends ScriptAction {

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        // Both values are discarded, but skipping these reads would shift the bytes of every
        // following command.
        dis.readShort();
        dis.readShort();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
