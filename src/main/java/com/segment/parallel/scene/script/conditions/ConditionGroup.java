/*
 * Evaluates a three-operand script test: two values are combined with one operator code, and the
 * result is compared with a third value using a second operator code. The first value always comes
 * from an actor. The second and third come either from an actor or from an inline int constant, as
 * flagged in the stream. read stores the raw descriptors, and resetMissingId turns their ids into
 * actors. check then chooses the real actor for each operand, and compareOperands does the
 * evaluation.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.scene.script.ScriptCondition;
import com.segment.parallel.actor.EmptyEffect;
import com.segment.parallel.actor.GameActor;
import com.segment.common.util.ComparisonUtil;
import java.io.DataInputStream;
import java.util.List;

public class ConditionGroup extends ScriptCondition {
   private byte firstType;
   private short thirdValue;
   private byte thirdType;
   private short secondIndex;
   private short secondValue;
   private byte secondType;
   private short firstValue;
   private byte secondOperator;
   private GameActor firstOperand;
   private int thirdConstant;
   /**
    * When false, the matching index, type and value fields are never read, and the constant field
    * is used instead; the same holds for secondIsOperand.
    */
   private boolean thirdIsOperand;
   private short firstIndex;
   private int secondConstant;
   private GameActor thirdOperand;
   private boolean secondIsOperand;
   private byte firstOperator;
   private GameActor secondOperand;
   private short thirdIndex;

   @Override
   public final void read(DataInputStream in) throws Exception {
      // Stream layout: first operand (index short, type byte, value short) and the combine
      // operator. For the second operand comes a boolean followed by either an operand triple or
      // an int, then the compare operator. The third operand follows in the same form as the
      // second.
      this.firstIndex = in.readShort();
      this.firstType = in.readByte();
      this.firstValue = in.readShort();
      this.firstOperator = in.readByte();
      this.secondIsOperand = in.readBoolean();
      if(this.secondIsOperand) {
         this.secondIndex = in.readShort();
         this.secondType = in.readByte();
         this.secondValue = in.readShort();
      } else {
         this.secondConstant = in.readInt();
      }

      this.secondOperator = in.readByte();
      this.thirdIsOperand = in.readBoolean();
      if(this.thirdIsOperand) {
         this.thirdIndex = in.readShort();
         this.thirdType = in.readByte();
         this.thirdValue = in.readShort();
      } else {
         this.thirdConstant = in.readInt();
      }

   }

   @Override
   public final void resetMissingId(GameActor sprite) {
      super.resetMissingId(sprite);
      // Must run after read. An id that resolves to null leaves the operand null, and check then
      // uses the tested actor in its place.
      this.firstOperand = findNodeByIdAndType(sprite, this.firstIndex, this.firstType);
      // Constant operands are never looked up, so their actor fields stay null.
      if(this.secondIsOperand) {
         this.secondOperand = findNodeByIdAndType(sprite, this.secondIndex, this.secondType);
      }

      if(this.thirdIsOperand) {
         this.thirdOperand = findNodeByIdAndType(sprite, this.thirdIndex, this.thirdType);
      }

   }

   @Override
   public final boolean check(GameActor sprite) {
      GameActor actor1Snapshot;
      // An unresolved operand means the tested actor itself. A resolved one is passed through
      // getReplacedActor so the tested actor can supply its own substitute.
      if(this.firstOperand == null) {
         actor1Snapshot = sprite;
      } else {
         actor1Snapshot = sprite.getReplacedActor(this.firstOperand);
      }

      GameActor actor2Snapshot;
      if(this.secondOperand == null) {
         actor2Snapshot = sprite;
      } else {
         actor2Snapshot = sprite.getReplacedActor(this.secondOperand);
      }

      GameActor actor3Snapshot;
      if(this.thirdOperand == null) {
         actor3Snapshot = sprite;
      } else {
         actor3Snapshot = sprite.getReplacedActor(this.thirdOperand);
      }

      List actor1Snapshots = null;
      List actor2Snapshots = null;
      List actor3Snapshots = null;
      // An EmptyEffect operand stands for the tested actor's effects list. The first entry of that
      // list is used in its place.
      if(actor1Snapshot instanceof EmptyEffect) {
         actor1Snapshots = sprite.getEffects();
      }

      if(actor2Snapshot instanceof EmptyEffect) {
         actor2Snapshots = sprite.getEffects();
      }

      if(actor3Snapshot instanceof EmptyEffect) {
         actor3Snapshots = sprite.getEffects();
      }

      // If any operand needs an effect and effectCount is 0, the result is false without
      // evaluating. Example: first operand is an EmptyEffect, the actor has no effects, so the
      // result is false.
      return actor1Snapshots == null && actor2Snapshots == null && actor3Snapshots == null?this.compareOperands(actor1Snapshot, actor2Snapshot, actor3Snapshot):sprite.effectCount() > 0 && this.compareOperands(null != actor1Snapshots?(GameActor)actor1Snapshots.get(0):actor1Snapshot, null != actor2Snapshots?(GameActor)actor2Snapshots.get(0):actor2Snapshot, null != actor3Snapshots?(GameActor)actor3Snapshots.get(0):actor3Snapshot);
   }

   private boolean compareOperands(GameActor first, GameActor second, GameActor third) {
      int firstResolved = this.evaluateValue(first, this.firstType, this.firstValue);
      int secondResolved = this.secondIsOperand?this.evaluateValue(second, this.secondType, this.secondValue):this.secondConstant;
      int thirdResolved = this.thirdIsOperand?this.evaluateValue(third, this.thirdType, this.thirdValue):this.thirdConstant;
      // combine applies firstOperator to the first two values only. compare then tests that single
      // result against the third value with secondOperator, so the third value is never part of
      // the combination.
      return ComparisonUtil.compare(ComparisonUtil.combine(firstResolved, this.firstOperator, secondResolved), this.secondOperator, thirdResolved);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
