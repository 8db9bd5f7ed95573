/*
 * Script action that reads a value id and three integers from a stream and, when applied, hands
 * those integers to the target actor's removeTimedBuffs.
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.ui.serial.InputReadable;

public class ScriptBuffValue extends ScriptIterationValue implements InputReadable {
    private int buffGroup;
    private int buffId;
    private int buffTime;

    @Override
    protected final void applyTo(GameActor source, GameActor actor) {
        actor.removeTimedBuffs(this.buffGroup, this.buffId, this.buffTime);
    }

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        this.valueId = stream.readShort();
        this.buffGroup = stream.readInt();
        this.buffId = stream.readInt();
        this.buffTime = stream.readInt();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
