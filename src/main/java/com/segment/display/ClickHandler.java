/*
 * Adapts Listener's varargs dispatch to handleClick, passing params[0] as the receiver and casting
 * params[1] to NullEvent.
 */
package com.segment.display;

import com.segment.ui.base.Listener;

public abstract class ClickHandler implements Listener {

  public abstract void handleClick(Object rcv, NullEvent event);

  @Override
  public final void dispatch(Object... params) {
    NullEvent event = (NullEvent) params[1];
    handleClick(params[0], event);
  }
}
