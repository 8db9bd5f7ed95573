/*
 * Script command that changes one stat's base info on an actor. readFields stores an object id,
 * info id, op code and two operands, and execute finds the actor on the owner's map and feeds its
 * current value into combineRandomValues.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;

public class BaseInfoAction extends ScriptAction {

	private byte op;

	private byte infoId;

	private int operandA;

	private int operandB;

	private short objectId;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		// Stream order is object id, info id, op, operand A, operand B; the layout must match
		// exactly.
		objectId = reader.readShort();
		infoId = reader.readByte();
		op = reader.readByte();
		operandA = reader.readInt();
		operandB = reader.readInt();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		GameActor actor = getActor(((GameActor) owner).getMap(), objectId);
		// The stat at slot 0 for infoId is the base value. The combined result is narrowed to
		// short, so values outside -32768..32767 wrap.
		int result = actor.getStatValue(0, infoId);

		actor.setBaseInfo(infoId, (short) ScriptOperations.combineRandomValues(op, result, operandA, operandB));
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
