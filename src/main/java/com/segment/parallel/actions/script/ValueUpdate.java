/*
 * Reads a slot, an operation and two operands after the value id. On apply it replaces the bound
 * actor's customData entry at that slot with combineRandomValues of the operation, the current
 * entry and both operands.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.calc.ScriptOperations;

public class ValueUpdate extends ScriptIterationValue implements InputReadable {

	private short targetIndex;
	private byte opType;
	private int operandA;
	private int operandB;

	@Override
	public final void readFields(DataInputStream arg0) throws Exception {
		super.valueId = arg0.readShort();
		this.targetIndex = arg0.readShort();
		this.opType = arg0.readByte();
		this.operandA = arg0.readInt();
		this.operandB = arg0.readInt();
	}

	@Override
	protected final void applyTo(GameActor tmpActor, GameActor boundActor) {
		// Reading and writing use the same slot, so each apply derives the new value from the
		// value left by the previous one.
		boundActor.customData[this.targetIndex] = ScriptOperations.combineRandomValues(this.opType, 
				boundActor.customData[this.targetIndex], 
				this.operandA, this.operandB);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
