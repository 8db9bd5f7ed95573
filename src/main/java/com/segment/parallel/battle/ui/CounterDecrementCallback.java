/*
 * When an ActorAction fires, reduces the owning task's pendingCount by one, once for every fire.
 */
package com.segment.parallel.battle.ui;

import com.segment.parallel.action.base.ActorAction;

final class CounterDecrementCallback implements ActorAction.Listener {

  final BattleActorTask counter;

  CounterDecrementCallback(BattleActorTask task) {
    counter = task;
  }

  @Override
  public final void fire() {
    counter.pendingCount--;
  }

}
