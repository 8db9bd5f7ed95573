/*
 * Carries the drawing Canvas and a clip rectangle for a paint pass. setClip writes into the
 * existing Rectangle in place, so anyone holding it from getClipRectangle sees the new values.
 * dispose nulls the rectangle but keeps the Canvas, so setClip must not follow dispose.
 */
package com.segment.display;

import com.segment.platform.graphics.Canvas;
import com.segment.base.lifecycle.Disposable;
import com.segment.geometry.Rectangle;

public class RenderContext implements Disposable {

  private Rectangle clipRectangle = new Rectangle();

  public Rectangle getClipRectangle() {
    return clipRectangle;
  }

  public final void setClip(int x, int y, int width, int height) {
    this.clipRectangle.x = x;
    this.clipRectangle.y = y;
    this.clipRectangle.width = width;
    this.clipRectangle.height = height;
  }

  private Canvas graphics;

  public Canvas getGraphics() {
    return graphics;
  }

  public final void setGraphics(Canvas mgr) {
    graphics = mgr;

  }

  @Override
  public final void dispose() {
    clipRectangle = null;
  }
}
