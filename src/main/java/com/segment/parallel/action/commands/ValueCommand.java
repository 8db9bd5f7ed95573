/*
 * Reads one short and, on execution, selects a sprite on the thread's map using the id that
 * resolveActorId derives from that short.
 */
package com.segment.parallel.action.commands;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

public class ValueCommand extends ScriptAction {
    private short value;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        this.value = dis.readShort();
    }

    /**
     * The thread must be a GameActor to reach its map, and the call always returns 0.
     */
    @Override
    public final byte execute(ScriptThread thread) {
        ((GameActor) thread).getMap().selectSprite(resolveActorId(this.value));
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
