/*
 * Reads one signed byte from the script stream and, when executed, passes it unchanged to
 * PlatformBridge.setFps, so stored values above 127 arrive as negative numbers.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;

public class FpsAction extends ScriptAction {

	private byte fps;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		fps = reader.readByte();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		PlatformBridge.getInstance().setFps(fps);
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
