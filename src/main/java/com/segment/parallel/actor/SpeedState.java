/*
 * Actor state that tries to start a skill on each effect update and runs the inherited update only
 * when none starts.
 */
package com.segment.parallel.actor;

import com.segment.parallel.scene.ActorScene;

public final class SpeedState extends BaseState {
	public SpeedState(ActorScene map) {
		super(map);
	}

	@Override
	public final void updateEffects() {
		if (tryStartSkill() == false) {
			super.updateEffects();
		}
	}
}
