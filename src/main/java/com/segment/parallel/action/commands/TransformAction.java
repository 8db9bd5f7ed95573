/*
 * Reads an active flag and, when it is set, a group of transform values. On execute, it enables or
 * disables the bloomPass of uiAddin and, when active, copies those values into it.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.action.base.StateBase;

public class TransformAction extends StateBase {
	private float positionX, positionY, skew, scaleY, rotation, alpha;

	private int colorValue;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		active = reader.readBoolean();
		// When the flag is false nothing more is read, and execute only disables the pass.
		if (active) {
			positionX = reader.readFloat();
			scaleY = reader.readFloat();
			rotation = reader.readFloat();
			positionY = reader.readFloat();
			colorValue = reader.readInt();
			alpha = reader.readFloat();
		}
	}

	@Override
	public final byte execute(ScriptThread owner) {
		if (uiAddin.bloomPass != null) {
			uiAddin.bloomPass.setEnabled(active);
			if (active) {
				uiAddin.bloomPass.setPositionX(positionX);
				uiAddin.bloomPass.setScaleY(scaleY);
				uiAddin.bloomPass.setRotation(rotation);
				uiAddin.bloomPass.setPositionY(positionY);
				// skew is not read by readFields, so it passes the field's default of 0.0.
				uiAddin.bloomPass.setSkew(skew);
				uiAddin.bloomPass.setColor(colorValue);
				uiAddin.bloomPass.setAlpha(alpha);
			}
		}

		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
