/*
 * Reads a sprite id, layer, position, direction and visibility flag. When executed, it resolves
 * the id with resolveActorId and passes the rest to updateSprite on the owning actor's map.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;

public class SpawnAction extends ScriptAction {
	private short spawnId;

	private byte direction;

	private byte layer;

	private short spawnY;

	private short spawnX;

	private boolean visible;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		spawnId = reader.readShort();
		layer = reader.readByte();
		// The stream stores Y before X, and updateSprite receives them in that same order.
		spawnY = reader.readShort();
		spawnX = reader.readShort();
		direction = reader.readByte();
		visible = reader.readBoolean();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		((GameActor) owner).getMap().updateSprite(resolveActorId(spawnId), spawnY, spawnX, layer, direction, visible);
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
