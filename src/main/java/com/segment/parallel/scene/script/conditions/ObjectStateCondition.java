/*
 * Compares the delay of the actor's loaded frame with either a fixed value or a custom-data entry,
 * using stateKey as the operator code in ComparisonUtil.compare. The stream order is type, key,
 * fixed value, flag and index. Both value fields are read even when only one is used.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.pack.Frame;
import com.segment.parallel.scene.script.ScriptBoolCondition;

import java.io.DataInputStream;

public class ObjectStateCondition extends ScriptBoolCondition {
   private boolean useIndexed;
   private byte stateKey;
   private short fixedValue;
   private short valueIndex;

   @Override
   public final void read(DataInputStream data) throws Exception {
      this.conditionType = data.readShort();
      this.stateKey = data.readByte();
      this.fixedValue = data.readShort();
      this.useIndexed = data.readBoolean();
      this.valueIndex = data.readShort();
   }

   @Override
   protected final boolean matches(GameActor actor) {
      int valueToCompare = this.useIndexed ? actor.customData[this.valueIndex] : this.fixedValue;
      Frame frame = actor.getLoadedFrame();
      // With no loaded frame the check is false, whatever the stored values are.
      return frame == null ? false : ComparisonUtil.compare(frame.getDelay(), this.stateKey, valueToCompare);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
