/*
 * Script action that sets an actor's timer either to a stored number or to the customData entry
 * that number indexes; for example, indirect with value 4 sets the timer to customData[4].
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.ui.serial.InputReadable;

public class ScriptTimerValue extends ScriptIterationValue implements InputReadable {
    private int timerValue;
    private boolean indirect;

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        this.valueId = stream.readShort();
        // The indirect flag is read as a boolean before the int value.
        this.indirect = stream.readBoolean();
        this.timerValue = stream.readInt();
    }

    @Override
    protected final void applyTo(GameActor source, GameActor actor) {
        // indirect: the value is an index into the actor's custom data
        if (this.indirect)
            actor.setTimer(actor.customData[this.timerValue]);
        else
            actor.setTimer(this.timerValue);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
