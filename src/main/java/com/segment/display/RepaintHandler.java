/*
 * Paint listener that hands its stored control and the context to Control.paintShapes, ignoring
 * the receiver argument.
 */
package com.segment.display;

final class RepaintHandler extends PaintHandler {

  final Control view;

  RepaintHandler(Control aView) {
    view = aView;
  }

  @Override
  public final void handlePaint(Object rPtr, RenderContext g) {
    Control.paintShapes(view, g);
  }

}
