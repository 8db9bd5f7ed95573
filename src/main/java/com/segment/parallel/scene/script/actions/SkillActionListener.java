/*
 * Action listener that, on each action, runs every extra-target command of the wrapped skill
 * effect in array order, passing the acting actor and the other actor.
 */
package com.segment.parallel.scene.script.actions;

import com.segment.parallel.actions.script.SkillActionEffect;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.ValueAdjuster;
import com.segment.parallel.scene.actor.command.ActorCommand;

/**
 * 技能动作监听器
 */
public final class SkillActionListener implements GameActor.ActionListener {
    final SkillActionEffect actionEffect;

    public SkillActionListener(SkillActionEffect effect) {
        this.actionEffect = effect;
    }

    @Override
    public final void onAction(GameActor actor, ValueAdjuster adjuster, GameActor other) {
        // A null command array means nothing happens, and the adjuster argument is not used.
        if (this.actionEffect.extraTargets == null)
            return;
        ActorCommand[] commands = this.actionEffect.extraTargets;
        for (ActorCommand command : commands)
            command.apply(actor, other);
    }
}
