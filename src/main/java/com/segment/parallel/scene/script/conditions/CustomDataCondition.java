/*
 * Compares one slot of the actor's customData array with an int constant, using a script operator
 * code.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.scene.script.ScriptBoolCondition;
import com.segment.parallel.actor.GameActor;
import com.segment.common.util.ComparisonUtil;
import java.io.DataInputStream;

public class CustomDataCondition extends ScriptBoolCondition {
   private byte operator;
   private int expected;
   private short index;

   @Override
   public final void read(DataInputStream in) throws Exception {
      // Layout: condition type, slot index as a short, operator byte, int constant.
      this.conditionType = in.readShort();
      this.index = in.readShort();
      this.operator = in.readByte();
      this.expected = in.readInt();
   }

   @Override
   protected final boolean matches(GameActor sprite) {
      // The index is used as read, so it must lie within customData or the array access throws.
      int value = sprite.customData[this.index];
      return ComparisonUtil.compare(value, this.operator, this.expected);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
