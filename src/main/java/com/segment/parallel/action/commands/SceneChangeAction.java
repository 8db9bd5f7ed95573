/*
 * Reads a target scene id, entry coordinates and fade settings, and when executed asks
 * PlatformBridge to load and switch to that scene.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;

public class SceneChangeAction extends ScriptAction {
	private short entryY;

	private short fadeTime;

	private byte fadeType;

	private short entryX;

	private short sceneId;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		sceneId = reader.readShort();
		entryX = reader.readShort();
		entryY = reader.readShort();
		fadeType = reader.readByte();
		fadeTime = reader.readShort();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		try {
			PlatformBridge.getInstance().switchSceneLoad(sceneId, entryX, entryY, fadeType, fadeTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
