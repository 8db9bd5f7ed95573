/*
 * Paint handler that draws the rich text panel's content while the panel is not finished, reaching
 * the panel through the DialogOpenListener that created it.
 */
package com.segment.parallel.battle.ui;

import com.segment.display.PaintHandler;
import com.segment.display.RenderContext;

//only draw title text
final class OpenPaintListener extends PaintHandler {

  final DialogOpenListener outer;

  OpenPaintListener(DialogOpenListener dialogOpen) {
    outer = dialogOpen;
  }

  @Override
  public final void handlePaint(Object sender, RenderContext context) {
    if (!outer.gameView.finished) {
      RichTextPanel.paintContent(outer.gameView, context.getGraphics());
    }
  }

}
