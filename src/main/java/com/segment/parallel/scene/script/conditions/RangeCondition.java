/*
 * Delegates to InputManager.matches with three values read from the stream. The actor passed in is
 * not used.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.scene.script.ScriptCondition;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.input.InputManager;
import java.io.DataInputStream;

public class RangeCondition extends ScriptCondition {
   private boolean inclusive;
   private byte value;
   private byte bound;

   @Override
   public final void read(DataInputStream in) throws Exception {
      // The stream order is bound, value, inclusive, while matches receives value first and then
      // bound.
      this.bound = in.readByte();
      this.value = in.readByte();
      this.inclusive = in.readBoolean();
   }

   @Override
   public final boolean check(GameActor sprite) {
      // The result does not depend on sprite, so every actor checked gets the same answer from the
      // same input state.
      return InputManager.matches(value, bound, inclusive);
   }

   @Override
   public final void resetMissingId(GameActor sprite) {
      super.resetMissingId(sprite);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
