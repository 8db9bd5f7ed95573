package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;

public class SingleShortCommand extends ScriptAction {
    private short value;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        value = dis.readShort();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        // The read short names the sound to stop and unload, with no range check here. Returns 0.
        gameData.removeActiveEffect(value);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
