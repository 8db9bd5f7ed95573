/*
 * Reads two customData slots of the actor and passes their values to the sprite map's hitTest. It
 * succeeds when that answer equals the expected boolean.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.scene.script.ScriptBoolCondition;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

@Deprecated
public class ValueComparisonCondition extends ScriptBoolCondition {
   private short secondIndex;
   private boolean expected;
   private short firstIndex;

   @Override
   protected final boolean matches(GameActor sprite) {
      SpriteMap map = sprite.getMap();
      // Both indices address customData directly and must lie within its length.
      int first = sprite.customData[this.firstIndex];
      int second = sprite.customData[this.secondIndex];
      return this.expected == map.hitTest(first, second);
   }

   @Override
   public final void read(DataInputStream in) throws Exception {
      // Layout: condition type, first slot index, second slot index, expected result.
      this.conditionType = in.readShort();
      this.firstIndex = in.readShort();
      this.secondIndex = in.readShort();
      this.expected = in.readBoolean();
   }
}
