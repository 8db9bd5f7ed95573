/*
 * Script action that selects a sprite on the actor's map, using that actor's baseInfo[1], cast to
 * int, as the argument.
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.ui.serial.InputReadable;

public class ScriptMapValue extends ScriptIterationValue implements InputReadable {
    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        // Only the value id is stored in the stream for this action.
        this.valueId = stream.readShort();
    }

    @Override
    protected final void applyTo(GameActor source, GameActor actor) {
        actor.getMap().selectSprite((int) actor.baseInfo[1]);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
