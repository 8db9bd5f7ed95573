/*
 * Matches when the actor's sequence-done state equals the expected boolean read after the
 * condition type.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.scene.script.ScriptBoolCondition;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

public class ModeCondition extends ScriptBoolCondition {
   private boolean expected;

   @Override
   protected final boolean matches(GameActor sprite) {
      // With expected false, this holds while isSequenceDone still reports false.
      return sprite.isSequenceDone() == this.expected;
   }

   @Override
   public final void read(DataInputStream in) throws Exception {
      this.conditionType = in.readShort();
      this.expected = in.readBoolean();
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
