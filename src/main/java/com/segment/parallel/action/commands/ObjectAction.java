/*
 * Script command that queues a UI update through the platform bridge. readFields stores a target
 * id, an action code and a short value, and execute forwards the code and value to
 * addUpdateUIHandler, with or without an actor.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;

public class ObjectAction extends ScriptAction {
	private byte action;

	private short targetId;

	private short value;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		// Stream order is target id, action code, value.
		targetId = reader.readShort();
		action = reader.readByte();
		value = reader.readShort();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		SpriteMap scene = ((GameActor) owner).getMap();

		// Actions 0 to 2 use the actor found by targetId. Actions 3 and 4 pass a null actor, and
		// any other action does nothing.
		switch (action) {
			case 0:
			case 1:
			case 2:
				GameActor actor = getActor(scene, targetId);
				// The byte code and short value go to addUpdateUIHandler unchanged.
				PlatformBridge.getInstance().addUpdateUIHandler(actor, action, value);
				break;
			case 3:
			case 4:
				PlatformBridge.getInstance().addUpdateUIHandler(null, action, value);
				break;
		}
		// Returns 0 for every code, including codes that queue nothing.
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
