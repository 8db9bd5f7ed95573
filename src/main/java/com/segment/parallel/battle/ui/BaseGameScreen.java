/*
 * Game screen that runs a ScriptRunner. onCreate takes the runner from the delegate's context
 * world. Each update, while the delegate is not disposed, rebuilds and updates the visible sprites
 * and then steps the runner. When the runner reports true, the platform moves to its pending
 * scene.
 */
package com.segment.parallel.battle.ui;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptRunner;

public class BaseGameScreen extends AbstractController {

  private ScriptAction host;

  protected ScriptRunner controller;

  @Override
  public void onCreate() {
    // This must run before onUpdate, because onUpdate calls controller.update with no null check.
    controller = delegate.getContext().getWorld();
  }

  @Override
  public void onUpdate() {
    if (!delegate.isDisposed()) {
      delegate.rebuildVisibleList();
      delegate.updateVisibleSprites();

      // A true result from the runner is the only way this screen switches scenes.
      if (controller.update()) {
        PlatformBridge bridge = PlatformBridge.getInstance();
        bridge.setCurrentScene(bridge.pendingScene);
      }
    }
  }

  @Override
  public final void onHide() {

  }

  @Override
  public void dispose() {
    // Clears the host and controller references; the delegate is left alone.
    host = null;
    controller = null;
  }

}
