/*
 * A script value that, on apply, moves the second actor one step along its path; its stream form
 * holds only the value id, read as one short.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import java.io.DataInputStream;

public class BufferResetEffect extends ScriptIterationValue implements InputReadable
{
    @Override
    protected final void applyTo(final GameActor a1, final GameActor a2) {
        a2.stepAlongPath();
    }

    @Override
    public final void readFields(final DataInputStream d) throws Exception {
        this.valueId = d.readShort();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
