package com.segment.display;

import com.segment.ui.core.Handler;

public abstract class FrameHandler implements Handler {

  public abstract void handleFrame(Object rcv, FrameToken token);

  @Override
  public final void handle(Object... params) {
    // Expects params[0] as the receiver and params[1] as a FrameToken. Other types throw
    // ClassCastException.
    FrameToken token = (FrameToken) params[1];
    handleFrame(params[0], token);
  }
}
