/*
 * Reads one short actor reference from the script stream and, when executed, resolves it through
 * resolveActorId and asks the owning actor's map to hide that sprite, returning 0.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;

public class ActorStateAction extends ScriptAction {

	private short state;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		state = reader.readShort();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		((GameActor) owner).getMap().hideSprite(resolveActorId(state));
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
