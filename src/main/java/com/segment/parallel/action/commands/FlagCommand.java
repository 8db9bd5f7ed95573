/*
 * A script action that sets or clears one bit on the actor found at a slot of the running actor's
 * map; readFields takes the slot, the bit index and the on/off choice from the stream in that
 * order, and execute does nothing when no actor is at the slot.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;

public class FlagCommand extends ScriptAction {
    private short slot;
    private byte bitIndex;
    private boolean enable;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        slot = dis.readShort();
        bitIndex = dis.readByte();
        enable = dis.readBoolean();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        GameActor o = getActor(((GameActor) handler).getMap(), slot);
        if (o != null) {
            if (enable) {
                // Indices 0 to 31 address the flag word and indices from 32 up address the state
                // mask, so index 35 sets mask bit 3, value 8.
                if (bitIndex < 32) o.setFlag(1 << bitIndex);
                else o.setStateMask(1 << (bitIndex - 32));
            } else {
                if (bitIndex < 32) o.clearFlag(1 << bitIndex);
                else o.clearStateMask(1 << (bitIndex - 32));
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
