/*
 * Each update calls runTurn and, once it returns false, switches the platform to scene 1.
 */
package com.segment.parallel.battle.ui;

import com.segment.parallel.core.PlatformBridge;

public class BackToMenuScreen extends BattleActorTask {

  @Override
  public final void onUpdate() {
    if (!runTurn()) {
      PlatformBridge.getInstance().setCurrentScene(1);
    }
  }

}
