/*
 * Reads a frame index and a tick count after the value id, and on apply passes both unchanged to
 * the bound actor's addFrameDelay; the scratch actor argument is not used.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;

public class FrameDelay extends ScriptIterationValue implements InputReadable {

	private short frameIndex;
	private short delayTicks;

	@Override
	public final void readFields(DataInputStream arg0) throws Exception {
		super.valueId = arg0.readShort();
		this.frameIndex = arg0.readShort();
		this.delayTicks = arg0.readShort();
	}

	@Override
	protected final void applyTo(GameActor tmpActor, GameActor boundActor) {
		boundActor.addFrameDelay(this.frameIndex, this.delayTicks);
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
