/*
 * Reads its condition type, compared short and expected flag from a stream in that fixed order,
 * then matches tests the actor's baseInfo entry at index 9 against them.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptBoolCondition;

import java.io.DataInputStream;

/**
 * Tests whether baseInfo[9] equals checkedValue; with expectedMatch false the result is inverted.
 */
public class BooleanMatchCondition extends ScriptBoolCondition {
   private short checkedValue;
   private boolean expectedMatch;

   @Override
   public final void read(DataInputStream data) throws Exception {
      this.conditionType = data.readShort();
      this.checkedValue = data.readShort();
      this.expectedMatch = data.readBoolean();
   }

   @Override
   protected final boolean matches(GameActor actor) {
      boolean param1 = actor.baseInfo[9] == this.checkedValue;
      // For example, baseInfo[9] 3 and checkedValue 5 give param1 false, so the result is true
      // only when expectedMatch is false.
      return param1 == this.expectedMatch;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
