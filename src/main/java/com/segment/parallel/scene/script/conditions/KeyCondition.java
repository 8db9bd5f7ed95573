/*
 * Succeeds when the actor's stat 11 equals the byte read after the condition type.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.scene.script.ScriptBoolCondition;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

public class KeyCondition extends ScriptBoolCondition {
   private byte expectedKey;

   @Override
   public final void read(DataInputStream in) throws Exception {
      this.conditionType = in.readShort();
      this.expectedKey = in.readByte();
   }

   @Override
   protected final boolean matches(GameActor sprite) {
      // The byte is widened to int before the comparison, so a negative stored byte only matches a
      // negative stat.
      return sprite.getStat(11) == this.expectedKey;
   }
}
