/*
 * Script action that reads two customData slots of the actor and passes both values to replaceMLG.
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.ui.serial.InputReadable;

public class ScriptSwapValue extends ScriptIterationValue implements InputReadable {
    private short firstSlot;
    private short secondSlot;

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        // The stream holds the value id, then the first and second slot indices, each a short.
        this.valueId = stream.readShort();
        this.firstSlot = stream.readShort();
        this.secondSlot = stream.readShort();
    }

    @Override
    protected final void applyTo(GameActor source, GameActor actor) {
        // Both values are narrowed to short, dropping the high bits, so a stored 70000 arrives as
        // 4464.
        actor.replaceMLG((short) actor.customData[this.firstSlot], (short) actor.customData[this.secondSlot]);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
