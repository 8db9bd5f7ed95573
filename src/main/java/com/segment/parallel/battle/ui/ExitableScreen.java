/*
 * Each update calls runTurn and only falls back to the inherited update once runTurn returns
 * false.
 */
package com.segment.parallel.battle.ui;

public class ExitableScreen extends BattleActorTask {

  @Override
  public final void onUpdate() {
    if (!runTurn()) {
      super.onUpdate();
    }
  }

}
