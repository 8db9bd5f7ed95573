/*
 * Moves a vignette or grain effect value from a start value to an end value in equal steps,
 * applying each new value at a fixed point. After the value reaches the end it switches to scene
 * 1. start must run before the first update.
 */
package com.segment.parallel.battle.ui;

import com.segment.parallel.core.GameEngine;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.filter.CrtFilterScene;

public class ProgressAnimation extends BaseGameScreen {

  private byte targetValue;

  private int x;

  private byte mode;

  private int y;

  private float currentValue;

  private float step;

  public final void start(int x, int y, byte from, byte to, short steps,
      byte mode) {
    this.x = x;
    this.y = y;
    this.mode = mode;
    currentValue = from;
    targetValue = to;
    // Float division: going from 0 to 10 in 4 steps gives a step of 2.5.
    step = (float) (targetValue - from) / steps;
  }

  @Override
  public final void onUpdate() {
    GameEngine engine = PlatformBridge.getInstance();
    // The stop test depends on the direction. A step of zero falls into the descending branch, so
    // when from equals to the animation ends on its first update.
    if (step > 0) {
      if (currentValue >= targetValue) {
        // end animation
        engine.setCurrentScene(1);
        return;
      }
    } else {
      if (currentValue <= targetValue) {
        engine.setCurrentScene(1);
        return;
      }
    }

    // The value is increased before it is applied, so the end value is drawn on the last step.
    // With step 2.5 the values 2.5, 5, 7.5 and 10 are applied, and the fifth update ends the
    // animation.
    currentValue = currentValue + step;
    CrtFilterScene filter = engine.getRenderAddin();
    switch (mode) {

      case 0:
        // work on vignette
        filter.applyVignette(x, y, currentValue);
        break;

      case 1:
        // work on grain
        filter.applyGrain(x, y, currentValue);
        break;

      // Any other mode only advances the value and refreshes the selection, with no effect
      // applied.
      default:
        break;
    }

    delegate.refreshSelection();
  }

}
