/*
 * Compares getStatValue(0, slot) on the actor with a short read from the stream, under an operator
 * code, through ComparisonUtil.compare.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptBoolCondition;

import java.io.DataInputStream;

public class ShortValueCondition extends ScriptBoolCondition {
   private byte operator;
   private byte slot;
   private short shortValue;

   @Override
   public final void read(DataInputStream data) throws Exception {
      this.conditionType = data.readShort();
      this.slot = data.readByte();
      this.operator = data.readByte();
      this.shortValue = data.readShort();
   }

   @Override
   protected final boolean matches(GameActor actor) {
      // The first argument is fixed at 0; only slot changes from one script entry to the next.
      return ComparisonUtil.compare(actor.getStatValue(0, this.slot), this.operator, this.shortValue);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
