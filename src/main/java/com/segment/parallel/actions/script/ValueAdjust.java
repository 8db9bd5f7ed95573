/*
 * Changes a system variable rather than an actor. execute looks up the entry at slotIndex in the
 * game data's system variates, casts it to SystemVariable, and sets it to combineRandomValues of
 * the operation, the old value and both operands. It returns 0 in every case.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.gamedata.GameDataEntry;
import com.segment.parallel.gamedata.SystemVariable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.calc.ScriptOperations;

public class ValueAdjust extends ScriptValue implements InputReadable {

	private short slotIndex;
	private byte opType;
	private int operandA;
	private int operandB;

	@Override
	public final void readFields(DataInputStream arg0) throws Exception {
		// No value id is read; the stream holds only the slot, the operation and the two operands.
		this.slotIndex = arg0.readShort();
		this.opType = arg0.readByte();
		this.operandA = arg0.readInt();
		this.operandB = arg0.readInt();
	}

	@Override
	public final void resetMissingId(GameActor tmpActor) {
		super.resetMissingId(tmpActor);
	}

	@Override
	public final int execute(GameActor boundActor) {
		GameDataEntry[] entries = super.gameData.getSystemVariates();
		if (entries != null) {
			SystemVariable varData = (SystemVariable) entries[this.slotIndex];
			varData.setValue(ScriptOperations.combineRandomValues(this.opType, varData.getValue(), this.operandA, this.operandB));
		}

		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
