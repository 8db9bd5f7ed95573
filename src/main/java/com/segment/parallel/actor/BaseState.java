/*
 * Abstract actor that is never targetable, returns null from clone, copies nothing in
 * copyNameFrom, and reports SLOT_INDICES, a null row and two empty collision rows.
 */
package com.segment.parallel.actor;

import com.segment.parallel.scene.ActorScene;

public abstract class BaseState extends GameActor {
	public BaseState(ActorScene map) {
		super(map);
	}

	public final boolean isTargetable(GameActor actor, byte targetType) {
		return false;
	}

	public byte[][] getCollisionTable() {
		return new byte[][] { SLOT_INDICES, null, new byte[0], new byte[0] };
	}

	public Object clone() {
		return null;
	}

	public void copyNameFrom(GameActor other) {
	}

}
