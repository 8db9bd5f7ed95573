/*
 * Adapts Listener's varargs dispatch to handleRw, passing params[0] as the receiver and casting
 * params[1] to Marker.
 */
package com.segment.display;

import com.segment.ui.base.Listener;

public abstract class RwHandler implements Listener {

  public abstract void handleRw(Object rcv, Marker marker);

  @Override
  public final void dispatch(Object... params) {
    Marker sender = (Marker) params[1];
    handleRw(params[0], sender);
  }
}
