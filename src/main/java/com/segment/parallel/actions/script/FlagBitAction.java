/*
 * Reads a bit index and a set-or-clear boolean, and on apply sets or clears that one bit on the
 * second actor, choosing between the flag mask and the state mask by the index.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import java.io.DataInputStream;

public class FlagBitAction
    extends ScriptIterationValue implements InputReadable
{

  private boolean setFlag;

  private byte bitIndex;

  @Override
  public final void readFields(DataInputStream DataInputStream)
      throws Exception
  {
    this.valueId = DataInputStream.readShort();
    this.bitIndex = DataInputStream.readByte();
    this.setFlag = DataInputStream.readBoolean();
  }

  @Override
  protected final void applyTo(final GameActor param1, GameActor param2)
  {
    // bits from 32 upward live in the second mask
    if (setFlag)
    {
      if (bitIndex < 32)
      {
        // Indices 0 to 31 map straight to the flag mask.
        param2.setFlag(1 << bitIndex);
      }
      else
      {
        // Example: bitIndex 35 gives 1 << 3, bit 3 of the state mask, because the subtraction
        // binds tighter than the shift.
        param2.setStateMask(1 << bitIndex - 32);
      }
    }
    else
    {
      if (bitIndex < 32)
      {
        param2.clearFlag(1 << bitIndex);
      }
      else
      {
        param2.clearStateMask(1 << bitIndex - 32);
      }
    }
  }

  @Override
  public String toString()
  {
    return super.toString();
  }

}
