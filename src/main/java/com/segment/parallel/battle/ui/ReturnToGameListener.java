/*
 * On click, sends the platform to scene 1. Instances are created by DialogHolder.setCloseHandler
 * as the closing handler of a form.
 */
package com.segment.parallel.battle.ui;

import com.segment.display.ClickHandler;
import com.segment.display.NullEvent;
import com.segment.parallel.core.PlatformBridge;

final class ReturnToGameListener extends ClickHandler {

  final DialogHolder parent;

  ReturnToGameListener(DialogHolder holder) {
    parent = holder;
  }

  @Override
  public final void handleClick(Object sender, NullEvent event) {
    PlatformBridge.getInstance().setCurrentScene(1);
  }

}
