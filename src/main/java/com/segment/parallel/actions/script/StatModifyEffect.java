/*
 * Changes one customData entry of the source actor in place. The current value is passed to
 * ScriptOperations.combineRandomValues together with the operation code, operand and bound read
 * from the stream. The result overwrites the same slot as a full int.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;
import java.io.DataInputStream;

public class StatModifyEffect
  extends ScriptIterationValue
  implements InputReadable
{
  private short statIndex;
  private byte op;
  private int operand;
  private int bound;
  
  @Override
  public final void readFields(DataInputStream is)
    throws Exception
  {
    this.valueId = is.readShort();
    this.statIndex = is.readShort();
    this.op = is.readByte();
    this.operand = is.readInt();
    this.bound = is.readInt();
  }
  
  @Override
  protected final void applyTo(GameActor a, GameActor source)
  {
    // statIndex comes straight from the stream and must lie within customData, or this access
    // throws.
    int oldValue = source.customData[this.statIndex];
    
    source.customData[this.statIndex] = ScriptOperations.combineRandomValues(
      this.op, 
      oldValue, 
      this.operand, 
      this.bound);
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
