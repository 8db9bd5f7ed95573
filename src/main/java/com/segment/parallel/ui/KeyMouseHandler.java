/*
 * Turns mouse events into key events sent through the PlatformBridge singleton, using the codes
 * fixed at construction.
 */
package com.segment.parallel.ui;

import com.segment.display.MouseState;
import com.segment.display.MouseHandler;
import com.segment.parallel.core.PlatformBridge;

final class KeyMouseHandler extends MouseHandler {
   final ThemedControl owner;
   final int releaseCode;
   final int pressCode;

   KeyMouseHandler(ThemedControl owner, int releaseCode, int pressCode) {
      this.owner = owner;
      this.releaseCode = releaseCode;
      this.pressCode = pressCode;
   }

   @Override
   public final void handle(Object event, MouseState mouse) {
      // Mouse type 0 sends keyPressed with pressCode, type 1 sends keyReleased with releaseCode;
      // other types are ignored.
      switch(mouse.getMouseType()) {
         case 0:
            PlatformBridge.getInstance().keyPressed(this.pressCode);
            break;
         case 1:
            PlatformBridge.getInstance().keyReleased(this.releaseCode);
      }
   }
}
