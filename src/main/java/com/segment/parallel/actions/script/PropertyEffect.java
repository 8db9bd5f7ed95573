/*
 * Changes one entry of the source actor's props array. applyTo combines the current value with the
 * stored operation, operand and bound through ScriptOperations.combineRandomValues, then writes
 * the result through setProperty.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;
import java.io.DataInputStream;

public class PropertyEffect
  extends ScriptIterationValue
  implements InputReadable
{
  private byte propertyIndex;
  private byte op;
  private boolean requireFlag;
  private int operand;
  private int bound;
  
  @Override
  public final void readFields(DataInputStream is)
    throws Exception
  {
    this.valueId = is.readShort();
    this.propertyIndex = is.readByte();
    this.op = is.readByte();
    this.operand = is.readInt();
    this.bound = is.readInt();
    this.requireFlag = is.readBoolean();
  }
  
  @Override
  protected final void applyTo(GameActor a, GameActor source)
  {
    int oldValue = source.props[this.propertyIndex];
    
    int newValue = ScriptOperations.combineRandomValues(
      this.op, 
      oldValue, 
      this.operand, 
      this.bound);
    // The third argument is true only when the stream set requireFlag and the actor also has flag
    // 64; in every other case false is passed.
    source.setProperty(this.propertyIndex, newValue, 
      this.requireFlag ? 
      source.checkFlag(64) : 
      false);
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
