/*
 * Script action that picks a new facing for an actor from a stored direction code and then makes
 * it take one step.
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;

import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.ui.serial.InputReadable;

public class ScriptDirectionValue extends ScriptIterationValue implements InputReadable {
    private byte direction;

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        this.valueId = stream.readShort();
        this.direction = stream.readByte();
    }

    @Override
    protected final void applyTo(GameActor source, GameActor actor) {
        // The step length is the actor's speed, set for every direction value, including ones the
        // switch ignores.
        actor.setPower(actor.baseInfo[15]);

        // Codes 0 to 3 are used as the direction directly; code 4 picks 0 to 3 at random, since
        // Math.random() times 4 truncates to 0..3; codes 6 and 8 pass a baseInfo entry through
        // ScriptOperations.swapPairs; code 7 copies baseInfo[14]. Code 5 and any other value keep
        // the current direction.
        switch (this.direction) {
            case 0:
            case 1:
            case 2:
            case 3:
                actor.setDirection(this.direction);
                break;
            case 4:
                actor.setDirection((byte) (int) (Math.random() * 4.0D));
                break;
            case 6:
                actor.setDirection(ScriptOperations.swapPairs((byte) actor.baseInfo[16]));
                break;
            case 7:
                actor.setDirection((byte) actor.baseInfo[14]);
                break;
            case 8:
                actor.setDirection(ScriptOperations.swapPairs((byte) actor.baseInfo[14]));
                break;
        }

        // The step happens for every code, even when the direction was not changed.
        actor.stepMove();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
