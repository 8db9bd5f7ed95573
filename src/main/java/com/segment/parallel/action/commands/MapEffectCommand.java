/*
 * A script action that hands four values read from the stream to configureEffect on the map of the
 * actor running the script, and returns 0.
 */
package com.segment.parallel.action.commands;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

public class MapEffectCommand extends ScriptAction {
    private boolean enabled;
    private byte modeA;
    private short param;
    private byte lastValue;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        // The reads follow the stream layout of a boolean, a byte, a short, then a byte;
        // reordering them shifts every later field.
        this.enabled = dis.readBoolean();
        this.modeA = dis.readByte();
        this.param = dis.readShort();
        this.lastValue = dis.readByte();
    }

    /**
     * configureEffect takes param before modeA, though the stream holds modeA first. Keep both
     * orders in step when changing either.
     */
    @Override
    public final byte execute(ScriptThread thread) {
        ((GameActor) thread).getMap().configureEffect(this.enabled, this.param, this.modeA, this.lastValue);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
