/*
 * Adapts Listener's varargs dispatch to handleFrame, passing params[0] as the receiver and casting
 * params[1] to FrameToken.
 */
package com.segment.display;

import com.segment.ui.base.Listener;

public abstract class FrameHandler implements Listener {

  public abstract void handleFrame(Object rcv, FrameToken token);

  @Override
  public final void dispatch(Object... params) {
    FrameToken token = (FrameToken) params[1];
    handleFrame(params[0], token);
  }
}
