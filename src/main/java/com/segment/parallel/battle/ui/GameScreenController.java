/*
 * Keeps the platform's render add-in from construction and animates the delegate on each update.
 * On hide it clears hover and turns off the vignette and grain effects if they exist. dispose
 * drops the add-in reference.
 */
package com.segment.parallel.battle.ui;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.filter.CrtFilterScene;

public class GameScreenController extends AbstractController {

  private CrtFilterScene resources =
      PlatformBridge.getInstance().getRenderAddin();

  @Override
  public final void onCreate() {}

  @Override
  public final void onUpdate() {
    delegate.updateAnimation();
  }

  @Override
  public final void onHide() {
    delegate.clearHover();

    // Either effect may be absent, so each one is checked for null on its own.
    if (resources.vignette != null) {
      resources.vignette.setEnabled(false);
    }

    if (resources.grain != null) {
      resources.grain.setEnabled(false);
    }
  }

  @Override
  public final void dispose() {
    resources = null;
  }

}
