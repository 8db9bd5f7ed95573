/*
 * Reads a target index, an operation code and two int operands, and on apply rewrites one stat of
 * the second actor with a value computed from its current stat.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.calc.ScriptOperations;
import java.io.DataInputStream;

public class ComputedSetAction
    extends ScriptIterationValue implements InputReadable
{

  private byte targetIndex;

  private byte operation;

  private int operandA, operandB;

  @Override
  public final void readFields(DataInputStream DataInputStream)
      throws Exception
  {
    this.valueId = DataInputStream.readShort();
    this.targetIndex = DataInputStream.readByte();
    this.operation = DataInputStream.readByte();
    this.operandA = DataInputStream.readInt();
    this.operandB = DataInputStream.readInt();
  }

  @Override
  protected final void applyTo(final GameActor param1, GameActor param2)
  {
    // This is a read-modify-write: the current stat at targetIndex, the operation and both
    // operands go to combineRandomValues, and its result is stored back at the same index.
    param2.setCoreProperty(targetIndex,
        ScriptOperations.combineRandomValues(operation,
            param2.getStat(targetIndex), operandA, operandB));
  }

  @Override
  public String toString()
  {
    return super.toString();
  }

}
