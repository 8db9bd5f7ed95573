/*
 * Reacts to an offset event only when the pair is exactly (0, 1). It then sets the panel's text
 * view to the title and adds the panel's listener as a mouse-up handler. Any other pair is
 * ignored.
 */
package com.segment.parallel.battle.ui;

import com.segment.parallel.ui.ArgsHandler;
import com.segment.parallel.ui.OffsetPair;

final class TextUpdateListener extends ArgsHandler {

  final RichTextPanel gameView;

  TextUpdateListener(RichTextPanel view) {
    gameView = view;
  }

  @Override
  public final void onEvent(OffsetPair pair) {
    if (pair.getOffsetX() == 0 && pair.getOffsetY() == 1) {
      gameView.textView.setText(gameView.title);
      gameView.textView.addMouseUpHandler(gameView.listener);
    }
  }

}
