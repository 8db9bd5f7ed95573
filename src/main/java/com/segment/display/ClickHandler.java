package com.segment.display;

import com.segment.ui.core.Handler;

public abstract class ClickHandler implements Handler {

  public abstract void handleClick(Object rcv, NullEvent event);

  @Override
  public final void handle(Object... params) {
    // Expects params[0] as the receiver and params[1] as a NullEvent. Fewer entries throw.
    NullEvent event = (NullEvent) params[1];
    handleClick(params[0], event);
  }
}
