/*
 * Paint handler that draws the rich text panel's actor while the panel is not finished.
 */
package com.segment.parallel.battle.ui;

import com.segment.display.PaintHandler;
import com.segment.display.RenderContext;
import com.segment.parallel.ui.SimpleControl;

final class DialogPaintListener extends PaintHandler {

  final RichTextPanel gameView;

  final SimpleControl panel;

  DialogPaintListener(RichTextPanel view, SimpleControl contentPanel) {
    gameView = view;
    panel = contentPanel;
  }

  @Override
  public final void handlePaint(Object sender, RenderContext context) {
    if (!gameView.finished) {
      // The shift halves the width, so the actor is centred horizontally and anchored at the
      // bottom edge; a 320 by 240 panel gives x 160 and y 240.
      RichTextPanel.paintActor(gameView, context.getGraphics(), panel.getWidth() >> 1,
          panel.getHeight());
    }
  }

}
