/*
 * A script value that sets the second actor's move path from two shorts read from a stream, used
 * either as literal values or as slots in that actor's customData, as the mode byte picks.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import java.io.DataInputStream;

public class PairEffect extends ScriptIterationValue implements InputReadable
{
    private short valueA;
    private short valueB;
    private byte pairMode;

    @Override
    protected final void applyTo(final GameActor a1, final GameActor a2) {
        // Only modes 0 and 1 act; any other mode byte leaves the path unchanged.
        switch (this.pairMode) {
            case 0: {
                a2.setMovePath(this.valueA, this.valueB);
                break;
            }
            case 1: {
                // In mode 1, valueA and valueB are indexes into customData, and the int found
                // there is cut down to a short.
                a2.setMovePath((short)a2.customData[this.valueA], (short)a2.customData[this.valueB]);
                break;
            }
        }
    }

    @Override
    public final void readFields(final DataInputStream d) throws Exception {
        // The read order must match the stream layout: id, mode, then the two shorts.
        this.valueId = d.readShort();
        this.pairMode = d.readByte();
        this.valueA = d.readShort();
        this.valueB = d.readShort();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
