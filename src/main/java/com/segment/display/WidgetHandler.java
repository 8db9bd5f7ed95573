package com.segment.display;

import com.segment.ui.core.Handler;

public abstract class WidgetHandler implements Handler {
  @Override
  public final void handle(Object... params) {
    // Expects params[0] as the receiver and params[1] as a ControlEvent. Later entries are
    // ignored.
    ControlEvent controlEvent = (ControlEvent) params[1];
    handleWidget(params[0], controlEvent);
  }

  public abstract void handleWidget(Object rcv, ControlEvent event);
}
