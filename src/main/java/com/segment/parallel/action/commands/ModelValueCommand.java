/*
 * Reads an actor id, a state value and a flag byte and, when run, changes the chosen actor's state
 * and then sets its movement mode with the flag and false; it returns 0.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;

public class ModelValueCommand extends ScriptAction {
    private short objectId, value;
    private byte flag;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        objectId = dis.readShort();
        value = dis.readShort();
        flag = dis.readByte();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        GameActor o = getActor(((GameActor) handler).getMap(), objectId);
        // The state is changed first, so the movement mode is set on the actor after its state
        // change.
        o.changeState(value);
        o.setMovementMode(flag, false);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
