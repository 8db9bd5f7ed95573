/*
 * Reads two floats and a short from the stream and forwards them unchanged to the second actor's
 * setScaleSpeed on each apply.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import java.io.DataInputStream;

public class FloatSetAction
    extends ScriptIterationValue implements InputReadable
{

  private short duration;
  private float posY;
  private float posX;

  @Override
  public final void readFields(DataInputStream DataInputStream)
      throws Exception
  {
    this.valueId = DataInputStream.readShort();
    // Stream order is posX, then posY, then duration, which differs from the field declaration
    // order.
    this.posX = DataInputStream.readFloat();
    this.posY = DataInputStream.readFloat();
    this.duration = DataInputStream.readShort();
  }

  @Override
  protected final void applyTo(final GameActor param1, GameActor param2)
  {
    param2.setScaleSpeed(posX, posY, duration);
  }

  @Override
  public String toString()
  {
    return super.toString();
  }

}
