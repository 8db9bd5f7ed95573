/*
 * Adapts a SkillActionEffect to GameActor.ActionListener: each onAction runs the owner's
 * secondaryTargets commands in list order with the acting actor and the target. It does nothing
 * when that list is null and does not use the adjuster.
 */
package com.segment.parallel.actions.script;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.ValueAdjuster;
import com.segment.parallel.scene.actor.command.ActorCommand;

final class ForwardingListener implements GameActor.ActionListener {
	final SkillActionEffect owner;

	ForwardingListener(SkillActionEffect effect) {
		owner = effect;
	}

	@Override
	public final void onAction(GameActor actor, ValueAdjuster adjuster, GameActor target) {
		if (owner.secondaryTargets != null) {
			for (ActorCommand sub : owner.secondaryTargets) {
				sub.apply(actor, target);
			}
		}
	}
}
