/*
 * Reads a target actor id, an action byte and a global flag. When executed, it calls stopEffects
 * on the Stage add-in 9 from PlatformBridge, passing null when the flag is set or else the actor
 * found on the owning actor's map.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.effect.Stage;
import com.segment.parallel.actor.GameActor;

public class ScriptRunAction extends ScriptAction {

	private short targetId;

	private byte action;

	private boolean global;

	/**
	 * Fetched once for each action instance, when the instance is constructed.
	 */
	private Stage script = (Stage) PlatformBridge.getInstance().getAddin(9);

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		targetId = reader.readShort();
		action = reader.readByte();
		global = reader.readBoolean();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		if (global) {
			script.stopEffects(null, action);
		} else {
			GameActor actor = getActor(((GameActor) owner).getMap(), targetId);
			script.stopEffects(actor, action);
		}
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
