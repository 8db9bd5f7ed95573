/*
 * Runs a ScriptOperations command on a target actor, with an amount mixed from values read off two
 * other actors. resetMissingId resolves the three stored ids to actor nodes. execute replaces each
 * node with its counterpart on the running actor, or uses the running actor itself when a node is
 * null. When any role resolves to an EmptyEffect, the command runs once per entry of the running
 * actor's effect list.
 */
package com.segment.parallel.actions.script;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.actor.EmptyEffect;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;
import java.io.DataInputStream;
import java.util.List;

public class ConditionalEffect
  extends ScriptValue
{
  private short baseRef;
  private byte effectType;
  private short effectParam;
  private short sourceAttr;
  private short sourceAttrIndex;
  private byte sourceIndex;
  private byte mixMode;
  private short thirdAttr;
  private short thirdAttrIndex;
  private byte thirdIndex;
  private byte flags;
  private GameActor sourceRef;
  private GameActor secondRef;
  private GameActor thirdRef;
  
  @Override
  public final void readFields(DataInputStream is)
    throws Exception
  {
    this.baseRef = is.readShort();
    this.effectType = is.readByte();
    this.effectParam = is.readShort();
    this.flags = is.readByte();
    this.sourceAttr = is.readShort();
    this.sourceIndex = is.readByte();
    this.sourceAttrIndex = is.readShort();
    this.mixMode = is.readByte();
    this.thirdAttr = is.readShort();
    this.thirdIndex = is.readByte();
    this.thirdAttrIndex = is.readShort();
  }
  
  @Override
  public final void resetMissingId(GameActor actor)
  {
    super.resetMissingId(actor);
    // Each node is looked up by id and type. If this step is skipped, the refs stay null and every
    // role falls back to the argument actor.
    this.sourceRef = findNodeByIdAndType(actor, this.baseRef, this.effectType);
    this.secondRef = findNodeByIdAndType(actor, this.sourceAttr, this.sourceIndex);
    this.thirdRef = findNodeByIdAndType(actor, this.thirdAttr, this.thirdIndex);
  }
  
  @Override
  public final int execute(GameActor arg)
  {
    GameActor dataSrc = this.sourceRef == null ? 
      arg : 
      arg.getReplacedActor(this.sourceRef);
    GameActor 
      secondSrc = this.secondRef == null ? 
      arg : 
      arg.getReplacedActor(this.secondRef);
    GameActor 
      thirdSrc = this.thirdRef == null ? 
      arg : 
      arg.getReplacedActor(this.thirdRef);
    
    // An EmptyEffect in a role means that role walks the actor's effect list, so the list is
    // fetched here to be indexed in the loop below.
    List<GameActor> effectList = dataSrc instanceof EmptyEffect ? 
      arg.getEffects() : 
      null;
    List<GameActor> secondList = secondSrc instanceof EmptyEffect ? 
      arg.getEffects() : 
      null;
    List<GameActor> thirdList = thirdSrc instanceof EmptyEffect ? 
      arg.getEffects() : 
      null;
    
    if ((effectList == null) && (secondList == null) && (thirdList == null)) {
      applyEffect(dataSrc, secondSrc, thirdSrc);
    } else {
      // Roles backed by a list take entry i, and the other roles keep their single actor. For
      // example, with three effects and only the target role an EmptyEffect, the command runs
      // three times with the same two value actors.
      int length = arg.effectCount();
      for (int i = 0; i < length; i++) {
        applyEffect(
          effectList == null ? dataSrc : effectList.get(i), 
          secondList == null ? secondSrc : secondList.get(i), 
          thirdList == null ? thirdSrc : thirdList.get(i));
      }
    }
    return 0;
  }
  
  private void applyEffect(GameActor sd, GameActor second, GameActor third)
  {
    // The two value actors are read by evaluateValue with their own index pairs.
    // ComparisonUtil.combine merges the results under mixMode, and the merged value becomes the
    // command's amount.
    int startStatRng = evaluateValue(second, this.sourceIndex, 
      this.sourceAttrIndex);
    int endStatRng = evaluateValue(third, this.thirdIndex, 
      this.thirdAttrIndex);
    int rawVal = ComparisonUtil.combine(startStatRng, this.mixMode, 
      endStatRng);
    
    // these effect types are applied without a target actor
    if ((this.effectType == 3) || (this.effectType == 4) || 
      (this.effectType == 6) || (this.effectType == 7)) {
      sd = null;
    }
    ScriptOperations.applyCommand(sd, this.effectType, this.effectParam, 
      rawVal, this.flags);
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
