/*
 * Mouse handler that, on any event it receives, sets its FlowScrollPanel's scrollable flag to
 * true.
 */
package com.segment.parallel.ui;

import com.segment.display.MouseState;
import com.segment.display.MouseHandler;

final class FlagSetter extends MouseHandler {
   final FlowScrollPanel target;

   FlagSetter(FlowScrollPanel panel) {
      this.target = panel;
   }

   @Override
   public final void handle(Object event, MouseState mouse) {
      this.target.scrollable = true;
   }
}
