/*
 * Script action that reads a movement mode byte and sets it on each actor it is applied to.
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.ui.serial.InputReadable;

/**
 * 移动模式切换
 */
public class ScriptMovementValue extends ScriptIterationValue implements InputReadable {
    private byte mode;

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        this.valueId = stream.readShort();
        this.mode = stream.readByte();
    }

    @Override
    protected final void applyTo(GameActor source, GameActor actor) {
        // The second argument is always true here, and the source actor plays no part.
        actor.setMovementMode(this.mode, true);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
