/*
 * Reads three ints in the order actorId, tileX, tileY, and when applied passes them unchanged to
 * target.removeTimedBuffs; the source actor is ignored.
 */
package com.segment.parallel.scene.actor.command;

import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

public final class ActorSetCommand extends ActorCommand {
   private int actorId;
   private int tileX;
   private int tileY;

   @Override
   public final void readFields(DataInputStream in) throws Exception {
      this.actorId = in.readInt();
      this.tileX = in.readInt();
      this.tileY = in.readInt();
   }

   @Override
   public final void apply(GameActor source, GameActor target) {
      target.removeTimedBuffs(this.actorId, this.tileX, this.tileY);
   }
}
