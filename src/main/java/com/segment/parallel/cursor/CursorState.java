/*
 * Holds a shader and an order to apply to a canvas. apply sets them and reset restores -1,
 * touching the shader only when a start value was set.
 */
package com.segment.parallel.cursor;

import com.segment.platform.graphics.Canvas;

public final class CursorState {
  private int start = -1;
  private int end = -1;

  public final void setEnd(int end) {
    this.end = end;
  }

  public final void setStart(int start) {
    this.start = start;
  }

  public final void apply(Canvas canvas) {
    if (start != -1) canvas.setShader(start);
    canvas.setOrder(end);
  }

  public final void reset(Canvas canvas) {
    if (start != -1) canvas.setShader(-1);
    canvas.setOrder(-1);
  }
}
