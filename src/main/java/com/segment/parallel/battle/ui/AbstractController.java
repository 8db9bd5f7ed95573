/*
 * Wraps a SpriteMap delegate that callers set with setDelegate, draws through it in forward, and
 * leaves the create, update and hide hooks to subclasses; setDelegate must run before forward or
 * any hook that uses the delegate.
 */
package com.segment.parallel.battle.ui;

import com.segment.platform.graphics.Canvas;
import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.scene.SpriteMap;

public abstract class AbstractController implements Disposable {

  protected SpriteMap delegate;

  public final void setDelegate(SpriteMap delegate) {
    this.delegate = delegate;
  }

  public void forward(Canvas canvas) {
    delegate.draw(canvas);
  }

  public abstract void onCreate();

  public abstract void onUpdate();

  public abstract void onHide();

}
