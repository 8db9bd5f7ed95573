/*
 * Reads a bit position and a set-or-clear choice after the value id, then on apply passes the
 * bound actor's getDragStep value and a one-bit mask to ScriptOperations.setBits or clearBits.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.calc.ScriptOperations;

/**
 * sets or clears one bit of the actor's flag word (getDragStep) and stores it back
 */
public class BitToggle extends ScriptIterationValue implements InputReadable {

	private byte bitIndex;
	private boolean setBits;

	@Override
	public final void readFields(DataInputStream arg0) throws Exception {
		super.valueId = arg0.readShort();
		this.bitIndex = arg0.readByte();
		this.setBits = arg0.readBoolean();
	}

	@Override
	protected final void applyTo(GameActor tmpActor, GameActor boundActor) {
		if(this.setBits) {
			// The mask is 1 << bitIndex, so a bitIndex of 3 gives 8; Java uses only the low five
			// bits of the shift count, so an index of 35 also gives 8.
			boundActor.setDragStep(ScriptOperations.setBits(boundActor.getDragStep(), 1 << this.bitIndex));
		} else {
			boundActor.setDragStep(ScriptOperations.clearBits(boundActor.getDragStep(), 1 << this.bitIndex));
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
