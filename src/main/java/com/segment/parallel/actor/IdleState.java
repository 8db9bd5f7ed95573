/*
 * Actor state whose effect update only tries to start a skill and never runs the inherited update.
 */
package com.segment.parallel.actor;

import com.segment.parallel.scene.ActorScene;

public final class IdleState extends BaseState {
    public IdleState(ActorScene map) {
        super(map);
    }

    @Override
    public final void updateEffects() {
        tryStartSkill();
    }
}
