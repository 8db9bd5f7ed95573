/*
 * Reads a script command that computes a value and hands it to ScriptOperations with an opcode,
 * target id and layer. In global mode the value is a constant read from the stream. Otherwise the
 * command evaluates a condition against the source actor, a node found under it, or every effect
 * of the source, applying once per actor.
 */
package com.segment.parallel.scene.actor.command;

import com.segment.parallel.actor.EmptyEffect;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;

import java.io.DataInputStream;
import java.util.List;

public final class ActorSelectCommand extends ActorCommand {
   private byte opcode;
   private short filterIndex;
   private boolean global;
   private short targetId;
   private byte filterDepth;
   private byte layer;
   private short filterId;
   private int constantId;
   private boolean filtered;

   @Override
   public final void readFields(DataInputStream in) throws Exception {
      this.opcode = in.readByte();
      this.targetId = in.readShort();
      this.layer = in.readByte();
      this.global = in.readBoolean();
      // The stream layout depends on this flag: global commands carry one int, while the others
      // carry a flag, a filter id, a depth and an index.
      if (this.global) {
         this.constantId = in.readInt();
      } else {
         this.filtered = in.readBoolean();
         this.filterId = in.readShort();
         this.filterDepth = in.readByte();
         this.filterIndex = in.readShort();
      }
   }

   @Override
   public final void apply(GameActor source, GameActor target) {
      if (this.global) {
         this.applyOne(null, target);
      } else if (!this.filtered) {
         GameActor found = this.findNodeByIdAndType(source, this.filterId, this.filterDepth);
         GameActor resolved;
         if (found == null) {
            resolved = source;
         } else {
            resolved = source.getReplacedActor(found);
         }

         // An EmptyEffect result fans out: the command is applied once for each of the source's
         // first effectCount effects.
         if (resolved instanceof EmptyEffect) {
            List<GameActor> effects = source.getEffects();
            int count = source.effectCount();

            for (int index = 0; index < count; index++) {
               GameActor effect = effects.get(index);
               this.applyOne(effect, target);
            }
         } else {
            this.applyOne(resolved, target);
         }
      } else {
         this.applyOne(source, target);
      }
   }

   private void applyOne(GameActor conditionActor, GameActor target) {
      int value;
      if (this.global) {
         value = this.constantId;
      } else {
         // In global mode conditionActor is null and never read, since the constant is used
         // instead.
         value = this.evaluateValue(conditionActor, this.filterDepth, this.filterIndex);
      }
      
      // Opcodes 3, 4, 6 and 7 are applied without a target actor.
      boolean shouldProcessOneTime = (this.opcode != (byte)3 && this.opcode != 4 && this.opcode != 6 && this.opcode != 7);
      if (!shouldProcessOneTime) {
         ScriptOperations.applyCommand(null, this.opcode, this.targetId, value, this.layer);
      } else {
         ScriptOperations.applyCommand(target, this.opcode, this.targetId, value, this.layer);
      }
   }
}
