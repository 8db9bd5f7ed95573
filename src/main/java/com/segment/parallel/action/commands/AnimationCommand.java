/*
 * Reads an actor id and an index and, when run, sets that actor's animation id to the entry at
 * that index of its customData array, cast to short; it returns 0.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;

public class AnimationCommand extends ScriptAction {
    private short objectId, animIndex;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        objectId = dis.readShort();
        animIndex = dis.readShort();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        GameActor o = getActor(((GameActor) handler).getMap(), objectId);
        // animIndex selects an entry in customData rather than being the animation id itself; an
        // index outside the array throws, and an entry beyond short range is truncated by the
        // cast.
        o.setAnimationId((short) o.customData[animIndex]);
        return 0;
    }

    /**
     * Left empty, so super.dispose() is not run for this command.
     */
    @Override
    public final void dispose() {
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
