/*
 * Script command that rewrites one numbered property of an actor on the owner's map. readFields
 * stores a target id, property index, op code and two operands, and execute supplies the
 * property's current value.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;

public class PropertySetAction extends ScriptAction {
	private short targetId;

	private byte index;

	private byte op;

	private int operandA;

	private int operandB;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		// Stream order is target id, index, op, operand A, operand B.
		targetId = reader.readShort();
		index = reader.readByte();
		op = reader.readByte();
		operandA = reader.readInt();
		operandB = reader.readInt();
	}

	/**
	 * Reads the target's current property at index, combines it with op and both operands, and
	 * writes it back through setProperty.
	 */
	@Override
	public final byte execute(ScriptThread owner) {
		GameActor actor = getActor(((GameActor) owner).getMap(), targetId);
		// The index is a signed byte used directly on props, so a negative value or one past the
		// array's end throws.
		actor.setProperty(index, ScriptOperations.combineRandomValues(op, actor.props[index], operandA, operandB));
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
