/*
 * Reads a variable index, an operation code and two int operands. When executed, it replaces that
 * system variable's value with the result of ScriptOperations.combineRandomValues on the op, the
 * current value and both operands.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.gamedata.SystemVariable;
import com.segment.parallel.calc.ScriptOperations;

public class VariableAction extends ScriptAction {

	private short index;

	private byte op;

	private int operand;

	private int value;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		index = reader.readShort();
		op = reader.readByte();
		value = reader.readInt();
		operand = reader.readInt();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		try {
			// An index outside the system variable array, or a slot that is not a SystemVariable,
			// throws inside the try and is only printed, leaving the variable unchanged.
			SystemVariable variable = (SystemVariable) gameData.getSystemVariates()[index];
			variable.setValue(ScriptOperations.combineRandomValues(op, variable.getValue(), value, operand));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
