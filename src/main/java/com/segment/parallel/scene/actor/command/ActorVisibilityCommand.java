/*
 * Reads a buff entry and, when applied, adds it to the target with the source actor as its origin.
 */
package com.segment.parallel.scene.actor.command;

import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

public final class ActorVisibilityCommand extends ActorCommand {
   private short actorIndex;
   private short sourceIndex;
   private int value;
   private boolean enabled;

   @Override
   public final void readFields(DataInputStream in) throws Exception {
      // The stream order (index, flag, value, source index) differs from the field order and must
      // be kept.
      this.actorIndex = in.readShort();
      this.enabled = in.readBoolean();
      this.value = in.readInt();
      this.sourceIndex = in.readShort();
   }

   @Override
   public final void apply(GameActor source, GameActor target) {
      // A non-negative index reads source.customData, truncated to a short; a negative one is a
      // negated literal, so -2 yields 2.
      short sourceValue;
      if (this.sourceIndex >= 0) {
         sourceValue = (short)source.customData[this.sourceIndex];
      } else {
         sourceValue = (short)(-this.sourceIndex);
      }

      target.addBuff(this.actorIndex, source, this.value, this.enabled, sourceValue);
   }
}
