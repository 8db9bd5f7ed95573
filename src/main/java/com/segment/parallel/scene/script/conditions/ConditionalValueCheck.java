/*
 * Passes either an actor custom-data entry or a fixed value, together with a limit, to
 * ComparisonUtil.rollChance. The check succeeds when that outcome equals the expected flag. read
 * takes the indexed flag before the inherited condition type, an order set by the stream layout.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptBoolCondition;

import java.io.DataInputStream;

public class ConditionalValueCheck extends ScriptBoolCondition {
   private boolean useIndexed;
   private short valueIndex;
   private short limit;
   private boolean expectedResult;
   private short fallbackValue;

   @Override
   public final void read(DataInputStream datastream) throws Exception {
      this.useIndexed = datastream.readBoolean();
      this.conditionType = datastream.readShort();
      this.valueIndex = datastream.readShort();
      this.fallbackValue = datastream.readShort();
      this.limit = datastream.readShort();
      this.expectedResult = datastream.readBoolean();
   }

   @Override
   protected final boolean matches(GameActor actor) {
      // With useIndexed set, valueIndex must be a valid customData index; otherwise fallbackValue
      // is used and the index is ignored.
      int valueToCheck = this.useIndexed ? actor.customData[this.valueIndex] : this.fallbackValue;
      boolean result = ComparisonUtil.rollChance(valueToCheck, this.limit);
      // A false expectedResult turns this into the negated test.
      return result == this.expectedResult;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
