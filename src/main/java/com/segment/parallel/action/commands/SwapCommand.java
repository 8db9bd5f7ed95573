/*
 * Reads an actor index and two customData offsets. execute reads both entries, narrows them to
 * short and passes them to replaceMLG on that actor.
 */
package com.segment.parallel.action.commands;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

public class SwapCommand extends ScriptAction {
    private short indexA;
    private short indexB;
    private short indexC;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        this.indexA = dis.readShort();
        this.indexB = dis.readShort();
        this.indexC = dis.readShort();
    }

    @Override
    public final byte execute(ScriptThread thread) {
        GameActor actor = getActor(((GameActor)thread).getMap(), this.indexA);
        // The short casts keep only the low 16 bits, so an entry of 65537 arrives as 1. Both
        // offsets must be valid customData indexes.
        actor.replaceMLG((short) actor.customData[this.indexB], (short) actor.customData[this.indexC]);
        return 0;
    }

    /**
     * Does not call super.dispose().
     */
    @Override
    public final void dispose() {
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
