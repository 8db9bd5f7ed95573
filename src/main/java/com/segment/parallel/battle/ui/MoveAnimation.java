/*
 * Pans the cursor in a straight line from the centre of the view to a target over a fixed number
 * of updates, then switches to scene 1. setTarget must come before onCreate, because onCreate
 * splits the distance by the step count.
 */
package com.segment.parallel.battle.ui;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.model.TileMap;

public class MoveAnimation extends BaseGameScreen {

  private float dy;

  private int targetX;

  private int targetY;

  private float y;

  private int remainingSteps;

  private float dx;

  private float x;

  public final void setTarget(int x, int y, int steps) {
    targetX = x;
    targetY = y;
    this.remainingSteps = steps;

    // A count of zero or below is raised to 1, so onCreate never divides by zero and the move
    // takes at least one update.
    if (remainingSteps <= 0) {
      remainingSteps = 1;
    }
  }

  @Override
  public final void onCreate() {
    super.onCreate();

    // The start point is the scroll position plus half the view size; with a scroll of 40 and a
    // view width of 120, x starts at 100.
    this.x = TileMap.getScrollY() + (TileMap.getViewWidth() >> 1);
    this.y = TileMap.getScrollBoundY() + (TileMap.getViewHeight() >> 1);

    float dxTotal = (targetX - x);
    float dyTotal = (targetY - y);

    // Each update adds an equal share of the distance. From x 100 to a target of 160 in 4 steps,
    // dx is 15, so x goes 115, 130, 145, 160.
    dx = dxTotal / remainingSteps;
    dy = dyTotal / remainingSteps;
  }

  @Override
  public final void onUpdate() {
    // The update after the last step finds the count at zero and leaves, so N steps take N+1
    // updates.
    if (remainingSteps == 0) {
      PlatformBridge.getInstance().setCurrentScene(1);
    } else {
      remainingSteps--;

      x += dx;
      y += dy;
      // The (int) casts drop the fraction toward zero; x and y stay floats between updates so no
      // rounding builds up.
      delegate.moveCursor((int) x, (int) y);

      delegate.refreshSelection();
      delegate.updateVisibleSprites();
    }
  }

}
