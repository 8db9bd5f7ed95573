/*
 * Reads a slot and two integer values after the value id, in that order, and on apply hands all
 * three to the bound actor's removeBuffs.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;

public class SetSlot extends ScriptIterationValue implements InputReadable {

	private int slot;
	private int valueA;
	private int valueB;

	@Override
	protected final void applyTo(GameActor tmpActor, GameActor boundActor) {
		boundActor.removeBuffs(this.slot, this.valueA, this.valueB);
	}

	@Override
	public final void readFields(DataInputStream arg0) throws Exception {
		super.valueId = arg0.readShort();
		this.slot = arg0.readInt();
		this.valueA = arg0.readInt();
		this.valueB = arg0.readInt();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
