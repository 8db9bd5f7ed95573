/*
 * Reads an index and a mode. A mode of zero or more goes to setPendingPriority with false as the
 * third argument. Mode -2 sets the order id to 0, mode -1 sets it to -1, and any other negative
 * mode does nothing.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;

public class PlaybackControl extends ScriptIterationValue implements InputReadable {

	private int index;
	private byte mode;

	@Override
	public final void readFields(DataInputStream arg0) throws Exception {
		super.valueId = arg0.readShort();
		this.index = arg0.readInt();
		this.mode = arg0.readByte();
	}

	@Override
	protected final void applyTo(GameActor tmpActor, GameActor boundActor) {
		if (this.mode >= 0) {
			boundActor.setPendingPriority(this.index, this.mode, false);
		} else {
			switch (this.mode) {
			case -2:
				boundActor.setOrderId(0);
				break;
			case -1:
				boundActor.setOrderId(-1);
				break;
			}
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
