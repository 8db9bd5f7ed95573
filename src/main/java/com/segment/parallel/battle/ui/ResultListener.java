/*
 * Moves the rich text panel to its next page on any mouse event it receives, whatever the mouse
 * state holds.
 */
package com.segment.parallel.battle.ui;

import com.segment.display.MouseState;
import com.segment.display.MouseHandler;

final class ResultListener extends MouseHandler {

  final RichTextPanel gameView;

  ResultListener(RichTextPanel view) {
    gameView = view;
  }

  @Override
  public final void handle(Object sender, MouseState state) {
    gameView.advancePage();
  }

}
