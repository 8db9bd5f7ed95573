/*
 * Reads a slot number and a flag byte, and on apply switches the second actor to that state and
 * then sets its movement mode from the flag, passing false as the second argument.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import java.io.DataInputStream;

public class SlotValueAction
    extends ScriptIterationValue implements InputReadable
{

  private byte flag;
  private short slot;

  @Override
  public final void readFields(DataInputStream DataInputStream)
      throws Exception
  {
    this.valueId = DataInputStream.readShort();
    this.slot = DataInputStream.readShort();
    this.flag = DataInputStream.readByte();
  }

  @Override
  protected final void applyTo(GameActor param1, GameActor param2)
  {
    param2.changeState(slot);
    param2.setMovementMode(flag, false);
  }

  @Override
  public String toString()
  {
    return super.toString();
  }

}
