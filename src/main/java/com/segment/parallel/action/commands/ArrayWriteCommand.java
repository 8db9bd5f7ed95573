/*
 * Reads an actor index, an array offset, an operation code and an int operand. On execution it
 * overwrites one entry of that actor's unifiedData with ScriptOperations.combineValues applied to
 * the old entry and the operand.
 */
package com.segment.parallel.action.commands;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;
import java.io.DataInputStream;

public class ArrayWriteCommand extends ScriptAction {
    private short index;
    private short offset;
    private byte opType;
    private int value;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        // The stream layout is two shorts, one byte, then one int.
        this.index = dis.readShort();
        this.offset = dis.readShort();
        this.opType = dis.readByte();
        this.value = dis.readInt();
    }

    @Override
    public final byte execute(ScriptThread thread) {
        // The thread must be a GameActor, and offset must be a valid unifiedData index, or
        // execution throws.
        GameActor actor = getActor(((GameActor) thread).getMap(), this.index);
        actor.unifiedData[this.offset] = ScriptOperations.combineValues(this.opType, actor.unifiedData[this.offset], this.value);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
