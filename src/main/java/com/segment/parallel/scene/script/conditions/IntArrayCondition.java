/*
 * Compares one entry of the actor's unifiedData array, picked by a slot from the stream, with a
 * stored int under an operator code, all through ComparisonUtil.compare.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptBoolCondition;

import java.io.DataInputStream;

public class IntArrayCondition extends ScriptBoolCondition {
   private byte operator;
   /**
    * Must be a valid index into actor.unifiedData when matches runs.
    */
   private short slot;
   private int intValue;

   @Override
   public final void read(DataInputStream data) throws Exception {
      this.conditionType = data.readShort();
      this.slot = data.readShort();
      this.operator = data.readByte();
      this.intValue = data.readInt();
   }

   @Override
   protected final boolean matches(GameActor actor) {
      return ComparisonUtil.compare(actor.unifiedData[this.slot], this.operator, this.intValue);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
