/*
 * Paint listener that has the receiving control paint its content and then, if the control has a
 * webView, applies that view's layout after the paint.
 */
package com.segment.display;

final class ViewUpdater extends PaintHandler {

  final Control view;

  ViewUpdater(Control aView) {
    view = aView;
  }

  @Override
  public final void handlePaint(Object rPtr, RenderContext g) {
    ((Control) rPtr).paintContent(g);
    if (((Control) rPtr).webView != null) {
      ((Control) rPtr).webView.applyLayout();
    }
  }
}
