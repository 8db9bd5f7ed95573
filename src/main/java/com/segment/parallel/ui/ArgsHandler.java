/*
 * Adapts the generic dispatch call to onEvent, passing its second argument cast to OffsetPair.
 */
package com.segment.parallel.ui;

import com.segment.ui.base.Listener;

public abstract class ArgsHandler implements Listener {
   @Override
   public final void dispatch(Object... args) {
      this.onEvent((OffsetPair)args[1]);
   }

   public abstract void onEvent(OffsetPair pair);
}
