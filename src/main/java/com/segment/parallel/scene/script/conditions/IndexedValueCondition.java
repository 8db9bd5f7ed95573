/*
 * Compares one of the actor's stats, chosen by a byte index, with an int constant using a script
 * operator code.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.scene.script.ScriptBoolCondition;
import com.segment.parallel.actor.GameActor;
import com.segment.common.util.ComparisonUtil;
import java.io.DataInputStream;

public class IndexedValueCondition extends ScriptBoolCondition {
   private byte operator;
   private int expected;
   private byte index;

   @Override
   public final void read(DataInputStream in) throws Exception {
      this.conditionType = in.readShort();
      // The index here is one byte, unlike the short slot index of the customData variant. The
      // operator and the constant follow it.
      this.index = in.readByte();
      this.operator = in.readByte();
      this.expected = in.readInt();
   }

   @Override
   protected final boolean matches(GameActor sprite) {
      // getStat does the lookup, so the valid index range is whatever GameActor accepts.
      int value = sprite.getStat(this.index);
      return ComparisonUtil.compare(value, this.operator, this.expected);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
