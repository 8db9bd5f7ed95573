package com.segment.parallel.ui;

import com.segment.display.MouseState;
import com.segment.display.PageEventDispatcher2;

/**
 * Any pointer event this listener receives sets the panel's scrollable flag; nothing here clears
 * it.
 */
final class FlagSetter extends PageEventDispatcher2 {
   final FlowScrollPanel target;

   FlagSetter(FlowScrollPanel panel) {
      this.target = panel;
   }

   @Override
   public final void handle(Object event, MouseState mouse) {
      this.target.scrollable = true;
   }
}
