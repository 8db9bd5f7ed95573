/*
 * Compares values taken from two actors using one operator code. read stores both operand
 * descriptors, and resetMissingId turns their ids into actors. check chooses the actual actors,
 * and compareOperands evaluates and compares the two values. Unlike the three-operand group, both
 * sides always come from actors and never from inline constants.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.scene.script.ScriptCondition;
import com.segment.parallel.actor.EmptyEffect;
import com.segment.parallel.actor.GameActor;
import com.segment.common.util.ComparisonUtil;
import java.io.DataInputStream;
import java.util.List;

public class PairedCondition extends ScriptCondition {

   private byte firstType;
   private short secondIndex;
   private short secondValue;
   private byte secondType;
   private short firstValue;
   private GameActor firstOperand;
   private short firstIndex;
   private byte operator;
   private GameActor secondOperand;

   @Override
   public final void read(DataInputStream in) throws Exception {
      // Layout: first operand (index short, type byte, value short), operator byte, then the
      // second operand in the same three-field form.
      this.firstIndex = in.readShort();
      this.firstType = in.readByte();
      this.firstValue = in.readShort();
      this.operator = in.readByte();
      this.secondIndex = in.readShort();
      this.secondType = in.readByte();
      this.secondValue = in.readShort();
   }

   @Override
   public final void resetMissingId(GameActor sprite) {
      super.resetMissingId(sprite);
      // Must run after read. An id that resolves to null leaves the operand null, meaning the
      // tested actor itself.
      this.firstOperand = findNodeByIdAndType(sprite, this.firstIndex, this.firstType);
      this.secondOperand = findNodeByIdAndType(sprite, this.secondIndex, this.secondType);
   }

   @Override
   public final boolean check(GameActor sprite) {
      GameActor actor1Snapshot;
      if(this.firstOperand == null) {
         actor1Snapshot = sprite;
      } else {
         // getReplacedActor lets the tested actor supply its own substitute for the resolved
         // operand.
         actor1Snapshot = sprite.getReplacedActor(this.firstOperand);
      }

      GameActor actor2Snapshot;
      if(this.secondOperand == null) {
         actor2Snapshot = sprite;
      } else {
         actor2Snapshot = sprite.getReplacedActor(this.secondOperand);
      }

      List actor1Snapshots = null;
      List actor2Snapshots = null;
      // An EmptyEffect operand means the tested actor's effect list is used instead, taking its
      // first entry.
      if(actor1Snapshot instanceof EmptyEffect) {
         actor1Snapshots = sprite.getEffects();
      }

      if(actor2Snapshot instanceof EmptyEffect) {
         actor2Snapshots = sprite.getEffects();
      }

      // Example: first operand is an EmptyEffect and the second resolves normally. With no effects
      // the result is false. Otherwise the first effect is compared against the second actor.
      return actor1Snapshots == null && actor2Snapshots == null?this.compareOperands(actor1Snapshot, actor2Snapshot):sprite.effectCount() > 0 && this.compareOperands(null != actor1Snapshots?(GameActor)actor1Snapshots.get(0):actor1Snapshot, null != actor2Snapshots?(GameActor)actor2Snapshots.get(0):actor2Snapshot);
   }

   private boolean compareOperands(GameActor first, GameActor second) {
      // Each side is evaluated on its own actor with its own type and value codes, so the two
      // sides may read different kinds of value.
      int firstResolved = this.evaluateValue(first, this.firstType, this.firstValue);
      int secondResolved = this.evaluateValue(second, this.secondType, this.secondValue);
      // Only one operator is applied, with the first value on the left and the second on the
      // right.
      return ComparisonUtil.compare(firstResolved, this.operator, secondResolved);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
