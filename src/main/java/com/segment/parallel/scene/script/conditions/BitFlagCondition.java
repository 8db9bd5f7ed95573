/*
 * Checks one bit of the actor against an expected boolean. The bit index decides whether the
 * actor's flags or its state mask are read.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.scene.script.ScriptBoolCondition;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

public class BitFlagCondition extends ScriptBoolCondition {
   private boolean expected;
   private byte bitIndex;

   @Override
   public final void read(DataInputStream in) throws Exception {
      // conditionType comes first, as in the other ScriptBoolCondition readers, followed by the
      // bit index and then the expected state.
      this.conditionType = in.readShort();
      this.bitIndex = in.readByte();
      this.expected = in.readBoolean();
   }

   @Override
   protected final boolean matches(GameActor sprite) {
      boolean matches = false;
      // bits 0-31 live in the flags, higher bits in the state mask
      if(this.bitIndex < 32) {
         matches = sprite.checkFlag(1 << this.bitIndex) == this.expected;
      } else {
         // Subtraction binds tighter than the shift, so bit index 35 tests bit 3 of the state
         // mask.
         matches = sprite.hasStateMask(1 << this.bitIndex - 32) == this.expected;
      }

      return matches;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
