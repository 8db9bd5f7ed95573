/*
 * Tests one entry of the game-wide system variable table against an int constant, using an
 * operator code read from the script stream next to it.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.gamedata.GameDataEntry;
import com.segment.parallel.gamedata.SystemVariable;
import com.segment.parallel.scene.script.ScriptCondition;
import com.segment.parallel.actor.GameActor;
import com.segment.common.util.ComparisonUtil;
import java.io.DataInputStream;

public class ArrayValueCondition extends ScriptCondition {
   private int expectedValue;
   private short variableIndex;
   private byte operator;

   @Override
   public final void read(DataInputStream in) throws Exception {
      // The stream order is index (short), then operator (byte), then expected value (int). It
      // must match the writer byte for byte.
      this.variableIndex = in.readShort();
      this.operator = in.readByte();
      this.expectedValue = in.readInt();
   }

   @Override
   public final boolean check(GameActor sprite) {
      GameDataEntry[] entries = gameData.getSystemVariates();
      // With no variable table the condition is false. Otherwise the entry at variableIndex is
      // cast to SystemVariable and compared, so the index must lie within the array.
      return entries != null?ComparisonUtil.compare(((SystemVariable)entries[this.variableIndex]).getValue(), this.operator, this.expectedValue):false;
   }

   @Override
   public final void resetMissingId(GameActor sprite) {
      super.resetMissingId(sprite);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
