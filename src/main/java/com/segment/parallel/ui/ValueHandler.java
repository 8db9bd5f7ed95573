/*
 * Adapts the generic dispatch call to onValueEvent, passing the first argument as source and the
 * second cast to ScrollDirection.
 */
package com.segment.parallel.ui;

import com.segment.ui.base.Listener;

public abstract class ValueHandler implements Listener {
   @Override
   public final void dispatch(Object... args) {
      ScrollDirection direction = (ScrollDirection)args[1];
      this.onValueEvent(args[0], direction);
   }

   public abstract void onValueEvent(Object source, ScrollDirection direction);
}
