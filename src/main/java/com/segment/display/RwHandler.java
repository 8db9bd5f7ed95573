package com.segment.display;

import com.segment.ui.core.Handler;

public abstract class RwHandler implements Handler {

  public abstract void handleRw(Object rcv, Marker marker);

  @Override
  public final void handle(Object... params) {
    // Expects params[0] as the receiver and params[1] as a Marker. Later entries are ignored.
    Marker sender = (Marker) params[1];
    handleRw(params[0], sender);
  }
}
