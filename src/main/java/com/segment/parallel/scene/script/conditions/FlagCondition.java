/*
 * Compares the sprite map's offscreen verdict for the actor with the one boolean read from the
 * stream.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.scene.script.ScriptCondition;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

public class FlagCondition extends ScriptCondition {
   private boolean expected;

   @Override
   public final boolean check(GameActor sprite) {
      SpriteMap map = sprite.getMap();
      return this.expected == map.isOffscreen(sprite);
   }

   @Override
   public final void read(DataInputStream in) throws Exception {
      // Only one boolean is stored. Unlike the ScriptBoolCondition readers, no condition type
      // precedes it.
      this.expected = in.readBoolean();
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
