/*
 * Looks up the tile type at a column and row held in two actor custom-data entries and compares it
 * with a threshold under an operator code. slotType 0 selects tile layer 2 and any other value
 * selects layer 4, the same layers AreaCheckCondition uses for its modes 0 and 1.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptBoolCondition;

import java.io.DataInputStream;

public class ItemCountCondition extends ScriptBoolCondition {
   private short firstIndex;
   private short secondIndex;
   private byte slotType;
   private byte comparison;
   private byte threshold;

   @Override
   public final void read(DataInputStream data) throws Exception {
      this.conditionType = data.readShort();
      this.firstIndex = data.readShort();
      this.secondIndex = data.readShort();
      this.slotType = data.readByte();
      this.comparison = data.readByte();
      this.threshold = data.readByte();
   }

   @Override
   protected final boolean matches(GameActor actor) {
      // firstIndex gives the column and secondIndex the row, following getTileTypeAt's layer,
      // column, row order. Both must be valid customData indices.
      return ComparisonUtil.compare(actor.getTileMap().getTileTypeAt(this.slotType == 0 ? (byte)2 : (byte)4, actor.customData[this.firstIndex], actor.customData[this.secondIndex]), this.comparison, this.threshold);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
