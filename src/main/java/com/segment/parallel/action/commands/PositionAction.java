package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.action.base.StateBase;

public class PositionAction extends StateBase {
	private float offsetX;

	private float offsetY;


	@Override
	public final byte execute(ScriptThread owner) {
		// Does nothing when no instance is attached.
		if (uiAddin.particles != null) {
			uiAddin.particles.setEnabled(active);
			if (active) {
				uiAddin.particles.setX(offsetX);
				uiAddin.particles.setY(offsetY);
			}
		}

		return 0;
	}

	/**
	 * Offsets are read only when active. An inactive entry keeps earlier offsets, and execute
	 * does not apply them.
	 */
	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		active = reader.readBoolean();
		if (active) {
			offsetX = reader.readFloat();
			offsetY = reader.readFloat();
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
