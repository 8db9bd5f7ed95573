/*
 * Reads an actor index, two floats and a short. On execution it passes the floats and the short to
 * setScaleSpeed on the actor found by that index in the thread's map.
 */
package com.segment.parallel.action.commands;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

public class PositionCommand extends ScriptAction {
    private short index;
    private float x;
    private float y;
    private short endValue;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        this.index = dis.readShort();
        this.x = dis.readFloat();
        this.y = dis.readFloat();
        // endValue comes after the two floats in the stream and becomes the third argument of
        // setScaleSpeed.
        this.endValue = dis.readShort();
    }

    @Override
    public final byte execute(ScriptThread thread) {
        // The thread must be a GameActor, or the cast throws ClassCastException.
        GameActor actor = getActor(((GameActor) thread).getMap(), this.index);
        actor.setScaleSpeed(this.x, this.y, this.endValue);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
