/*
 * Checks the platform's current mouse state: its mouse type must equal the stored type, and the
 * actor's response to that event must equal the pressed flag. With no mouse state the check is
 * false.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.script.ScriptBoolCondition;
import com.segment.display.MouseState;

import java.io.DataInputStream;

public class MouseButtonCondition extends ScriptBoolCondition {
   private boolean pressed;
   private byte mouseType;

   @Override
   public final void read(DataInputStream data) throws Exception {
      this.conditionType = data.readShort();
      this.mouseType = data.readByte();
      this.pressed = data.readBoolean();
   }

   @Override
   protected final boolean matches(GameActor actor) {
      MouseState mouseState = PlatformBridge.getInstance().getEventBus();
      // Because of short-circuiting, onMouseEvent is called on the actor only when the mouse type
      // matches.
      return mouseState == null ? false : mouseState.getMouseType() == this.mouseType && this.pressed == actor.onMouseEvent(mouseState);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
