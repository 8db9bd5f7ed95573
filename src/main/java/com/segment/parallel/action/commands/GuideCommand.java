/*
 * Takes no operands from the script stream. Each time it executes, it fetches the guide add-in
 * from the platform bridge and runs it.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.core.PlatformBridge;

public class GuideCommand extends ScriptAction {

    /**
     * Reads nothing, so the next command's read starts exactly where this one's would have.
     */
    @Override
    public final void readFields(DataInputStream dis) throws Exception {
    }

    @Override
    public final byte execute(ScriptThread handler) {
        // Runs the guide add-in each time it executes, then returns 0.
        PlatformBridge.getInstance().getGuideAddin().execute();
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
