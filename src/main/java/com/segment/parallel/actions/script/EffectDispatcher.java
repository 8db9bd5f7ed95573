/*
 * Listener created for a SkillActionEffect. On each action callback it forwards the acted-on actor
 * and the source to every command in the owner's primaryTargets, in list order. It does nothing
 * when that list is null.
 */
package com.segment.parallel.actions.script;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.ValueAdjuster;
import com.segment.parallel.scene.actor.command.ActorCommand;

final class EffectDispatcher
  implements GameActor.ActionListener
{
  final SkillActionEffect owner;
  
  EffectDispatcher(SkillActionEffect owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onAction(GameActor gameActor, ValueAdjuster adjuster, GameActor source)
  {
    if (this.owner.primaryTargets != null) {
      for (ActorCommand command : this.owner.primaryTargets) {
        command.apply(gameActor, source);
      }
    }
  }
}
