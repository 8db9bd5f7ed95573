/*
 * Compares the actor stat returned by getStat(9) with an int read from the stream, using
 * regionType as the operator code for ComparisonUtil.compare.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptBoolCondition;

import java.io.DataInputStream;

public class RegionCondition extends ScriptBoolCondition {
   private byte regionType;
   /**
    * Read as a full int, after the condition type and the operator byte.
    */
   private int regionValue;

   @Override
   public final void read(DataInputStream data) throws Exception {
      this.conditionType = data.readShort();
      this.regionType = data.readByte();
      this.regionValue = data.readInt();
   }

   @Override
   protected final boolean matches(GameActor actor) {
      return ComparisonUtil.compare(actor.getStat(9), this.regionType, this.regionValue);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
