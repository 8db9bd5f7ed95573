/*
 * Adapts Listener's varargs dispatch to handleWidget, passing params[0] as the receiver and
 * casting params[1] to ControlEvent.
 */
package com.segment.display;

import com.segment.ui.base.Listener;

public abstract class WidgetHandler implements Listener {
  @Override
  public final void dispatch(Object... params) {
    ControlEvent controlEvent = (ControlEvent) params[1];
    handleWidget(params[0], controlEvent);
  }

  public abstract void handleWidget(Object rcv, ControlEvent event);
}
