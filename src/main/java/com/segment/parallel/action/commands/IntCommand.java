/*
 * Reads one int from the script stream. On execution it passes that int as the delay to the
 * DelayedStep held as state handler 7, then makes scene 7 current.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.battle.ui.DelayedStep;
import com.segment.parallel.core.PlatformBridge;

public class IntCommand extends ScriptAction {
    private int value;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        // DataInputStream reads this as four bytes, big-endian.
        value = dis.readInt();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        ((DelayedStep) PlatformBridge.getInstance().getStateHandler(7)).
                setDelay(value);
        // The delay is set first, so handler 7 already holds it when scene 7 becomes current.
        PlatformBridge.getInstance().setCurrentScene(7);
        return 1;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
