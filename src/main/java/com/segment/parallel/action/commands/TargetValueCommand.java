/*
 * Reads a target id, a value and a boolean and, when run, opens the SimpleTextPanel state handler
 * at index 10 with this command, switches the current scene to 10 and returns 1.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.battle.ui.SimpleTextPanel;
import com.segment.parallel.core.PlatformBridge;

public class TargetValueCommand extends ScriptAction {
    private short targetId, value;
    private boolean enabled;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        targetId = dis.readShort();
        value = dis.readShort();
        // readBoolean consumes one byte and treats any non-zero byte as true.
        enabled = dis.readBoolean();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        ((SimpleTextPanel) PlatformBridge.getInstance().
                getStateHandler(10)).open(this);
        PlatformBridge.getInstance().setCurrentScene(10);
        return 1;
    }

    public final short getTargetId() {
        return targetId;
    }

    /**
     * Returns the value field, the second one read from the stream; no other accessor exposes it.
     */
    public final short getDialogId() {
        return value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
