/*
 * Tests whether the actor being checked is the sprite map's current sprite, and matches that
 * against the expected boolean.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.scene.script.ScriptBoolCondition;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

public class IdentityCondition extends ScriptBoolCondition {
   private boolean expected;

   @Override
   protected final boolean matches(GameActor sprite) {
      // The reference comparison runs first and its result is then compared with expected. With
      // expected false, any actor other than the current sprite matches.
      return SpriteMap.getCurrentSprite() == sprite == this.expected;
   }

   @Override
   public final void read(DataInputStream in) throws Exception {
      this.conditionType = in.readShort();
      this.expected = in.readBoolean();
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
