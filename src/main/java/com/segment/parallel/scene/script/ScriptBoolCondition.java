/*
 * A condition that resolves which actor to test, then hands the yes/no decision to matches in a
 * subclass.
 */
package com.segment.parallel.scene.script;

import com.segment.parallel.actor.EmptyEffect;
import com.segment.parallel.actor.GameActor;

public abstract class ScriptBoolCondition extends ScriptCondition {

    /**
     * Sprite id looked up by resetMissingId. A value of -1, or the actor's own id, means the
     * acting actor is tested.
     */
    protected short conditionType;

    @Override
    public final void resetMissingId(GameActor gameActor) {
        super.resetMissingId(gameActor);
        target = findNodeById(gameActor, conditionType);
    }

    @Override
    public final boolean check(GameActor gameActor2) {
        GameActor gameActor;
        if (target == null) {
            gameActor = gameActor2;
        } else {
            gameActor = gameActor2.getReplacedActor(target);
        }
        // When the resolved actor is an EmptyEffect, the test uses the first of the acting actor's
        // effects, and it fails if there are none.
        if (gameActor instanceof EmptyEffect) {
            if (gameActor2.effectCount() <= 0) {
                return false;
            }
            return matches((GameActor) gameActor2.getEffects().get(0));
        }
        return matches(gameActor);
    }

    protected abstract boolean matches(GameActor gameActor);
}
