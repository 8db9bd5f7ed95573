/*
 * Reads a task index, an operator byte and an operand byte and, when run, replaces that task's
 * value in the shared game data with the result of ScriptOperations.combineValues; it returns 0.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.gamedata.TaskData;

public class BitmaskCommand extends ScriptAction {
    private short objectId;
    private byte op, operand;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        objectId = dis.readShort();
        op = dis.readByte();
        operand = dis.readByte();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        TaskData o = (TaskData) gameData.getTasks()[objectId];
        int value = o.getValue();
        value = ScriptOperations.combineValues(op, value, operand);
        // The combined int is narrowed to short before it is stored, so results outside
        // -32768..32767 wrap; e.g. 40000 is stored as -25536.
        o.setValue((short) value);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
