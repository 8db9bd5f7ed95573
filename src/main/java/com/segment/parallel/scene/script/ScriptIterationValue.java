/*
 * A script action that resolves its target actor and passes it to applyTo. When that target is an
 * EmptyEffect, the action instead applies to each of the acting actor's effects in turn.
 */
package com.segment.parallel.scene.script;

import com.segment.parallel.actor.EmptyEffect;
import com.segment.parallel.actor.GameActor;

import java.util.List;

public abstract class ScriptIterationValue extends ScriptValue {

    protected short valueId;

    @Override
    public void resetMissingId(GameActor gameActor) {
        super.resetMissingId(gameActor);
        // A valueId of -1, or the actor's own id, leaves target null, so execute works on the
        // acting actor.
        target = findNodeById(gameActor, valueId);
    }

    @Override
    public final int execute(GameActor gameActor) {
        GameActor gameActor2;
        if (target == null) {
            gameActor2 = gameActor;
        } else {
            gameActor2 = gameActor.getReplacedActor(target);
        }
        if (gameActor2 instanceof EmptyEffect) {
            List<GameActor> effects = gameActor.getEffects();
            int effectCount = gameActor.effectCount();
            for (int i = 0; i < effectCount; i++) {
                applyTo(gameActor, effects.get(i));
            }
        } else {
            applyTo(gameActor, gameActor2);
        }
        // Always reports 0, so the actions after it in a ScriptBlock still run.
        return 0;
    }

    protected abstract void applyTo(GameActor gameActor, GameActor gameActor2);
}
