/*
 * Paint listener that moves a control one point along its precomputed arcPoints on each paint.
 * Once arcIndex equals expected, it places the control at the final x and y, fires move-finished,
 * unregisters the callback and stops the move.
 */
package com.segment.display;

import com.segment.geometry.Coordinate;

final class SequenceHandler extends PaintHandler {
  final Control view;
  final int expected;
  final int x;
  final int y;
  final EventHandler action;

  SequenceHandler(Control aView, int expected2, int x2, int y2, EventHandler act) {
    view = aView;
    expected = expected2;
    x = x2;
    y = y2;
    action = act;
  }

  @Override
  public final void handlePaint(Object rPtr, RenderContext g) {
    // The control is placed before the event fires, so handlers see the final position, and the
    // callback is removed only after it has run.
    if (view.arcIndex == expected) {
      view.setLeftInternal(x);
      view.setTopInternal(y);
      view.fireMoveFinished(Sentinel.NULL);

      if (action != null) {
        view.getEvents().removeHandler(Control.MOVE_FINISHED_KEY, action);
      }
      view.stopMove();
    } else {
      // arcIndex must stay inside arcPoints until it reaches expected, or this lookup throws
      // ArrayIndexOutOfBoundsException.
      Coordinate pt = view.arcPoints[view.arcIndex];
      view.setLeftInternal(pt.getX());
      view.setTopInternal(pt.getY());
      view.arcIndex++;
    }
  }
}
