/*
 * Changes one base stat of the source actor. readFields loads the stat index, operation code,
 * operand and bound. applyTo reads the current stat, combines it with these through
 * ScriptOperations.combineRandomValues, and stores the result with setBaseInfo.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;
import java.io.DataInputStream;

public class BaseStatEffect
  extends ScriptIterationValue
  implements InputReadable
{
  private byte statIndex;
  private byte op;
  private short operand;
  private short bound;
  
  @Override
  public final void readFields(DataInputStream is)
    throws Exception
  {
    this.valueId = is.readShort();
    this.statIndex = is.readByte();
    this.op = is.readByte();
    this.operand = is.readShort();
    this.bound = is.readShort();
  }
  
  @Override
  protected final void applyTo(GameActor a, GameActor source)
  {
    int oldValue = source.getStatValue(0, this.statIndex);
    
    int newValue = ScriptOperations.combineRandomValues(
      this.op, 
      oldValue, 
      this.operand, 
      this.bound);
    // The combined int is narrowed to short, so results outside the short range wrap before being
    // stored.
    source.setBaseInfo(this.statIndex, (short)newValue);
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
