/*
 * Reads a buff description from the stream and, when applied, adds a timed buff to the target,
 * taking the source actor as its origin. Two of the values are either literals or lookups into the
 * source's customData.
 */
package com.segment.parallel.scene.actor.command;

import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

public final class ActorMoveCommand extends ActorCommand {
   private short sourceId;
   private byte kind;
   private int animationId;
   private short sourceIndex;
   private int destIndex;
   private boolean mirrored;

   @Override
   public final void readFields(DataInputStream in) throws Exception {
      this.sourceId = in.readShort();
      this.kind = in.readByte();
      this.animationId = in.readInt();
      this.sourceIndex = in.readShort();
      this.destIndex = in.readInt();
      this.mirrored = in.readBoolean();
   }

   @Override
   public final void apply(GameActor source, GameActor target) {
      // A non-negative index reads source.customData at that slot, truncated to a short. A
      // negative one encodes a literal as its negation, so -5 yields 5.
      short sourceValue;
      if (this.sourceIndex >= 0) {
         sourceValue = (short)source.customData[this.sourceIndex];
      } else {
         sourceValue = (short)(-this.sourceIndex);
      }

      // Same rule as above, but the value stays an int and is not truncated.
      int destValue = this.destIndex >= 0 ? source.customData[this.destIndex] : (-this.destIndex);
      // When not mirrored, -32768 is passed in place of the source's flag word.
      target.addTimedBuff(this.sourceId, this.kind, source, this.animationId, sourceValue, destValue, this.mirrored ? source.getDragStep() : (short)-32768);
   }
}
