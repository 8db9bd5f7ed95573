/*
 * Reacts to an offset event only when the pair is exactly (0, 1), and then adds a paint handler
 * that draws the rich text panel's content. Any other pair is ignored.
 */
package com.segment.parallel.battle.ui;

import com.segment.parallel.ui.ArgsHandler;
import com.segment.parallel.ui.OffsetPair;

final class DialogOpenListener extends ArgsHandler {

  final RichTextPanel gameView;

  DialogOpenListener(RichTextPanel view) {
    gameView = view;
  }

  @Override
  public final void onEvent(OffsetPair pair) {
    if (pair.getOffsetX() == 0 && pair.getOffsetY() == 1) {
      gameView.contentPane.addPaintHandler(new OpenPaintListener(this));
    }
  }

}
