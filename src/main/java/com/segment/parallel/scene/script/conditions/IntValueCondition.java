/*
 * Compares the actor's props entry at a byte slot with a stored int under an operator code through
 * ComparisonUtil.compare. read fills the inherited condition type first, then the slot, the
 * operator and the value.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptBoolCondition;

import java.io.DataInputStream;

public class IntValueCondition extends ScriptBoolCondition {
   /**
    * A signed byte, so the slot must lie in 0 to 127 and within props.
    */
   private byte slot;
   private byte operator;
   private int intValue;

   @Override
   public final void read(DataInputStream data) throws Exception {
      this.conditionType = data.readShort();
      this.slot = data.readByte();
      this.operator = data.readByte();
      this.intValue = data.readInt();
   }

   @Override
   protected final boolean matches(GameActor actor) {
      return ComparisonUtil.compare(actor.props[this.slot], this.operator, this.intValue);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
