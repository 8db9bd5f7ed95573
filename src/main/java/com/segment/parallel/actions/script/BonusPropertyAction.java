/*
 * Reads a value id and a mode byte, then on apply adds a derived bonus to the second actor's
 * properties: mode 0 feeds property 0 from props 1, 26 and 37, mode 1 feeds property 2 from props
 * 3, 27 and 38, and any other mode does nothing.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import java.io.DataInputStream;

public class BonusPropertyAction
    extends ScriptIterationValue implements InputReadable
{

  private byte mode;

  @Override
  public final void readFields(DataInputStream DataInputStream)
      throws Exception
  {
    this.valueId = DataInputStream.readShort();
    this.mode = DataInputStream.readByte();
  }

  @Override
  protected final void applyTo(final GameActor param1, GameActor param2)
  {
    // the factors are fixed-point values scaled by 10000
    switch (mode)
    {
    case 1:
    {
      // Example: props[3]=1000, props[27]=5000 and props[38]=2000 give 1000*5000/10000=500, then
      // 500*12000/10000=600.
      long n =
          (long) ((param2.props[3])
              * param2.props[27] / 10000)
              * (param2.props[38] + 10000) / 10000;
      param2.addProperty(2, (int) n, n > 0 ? true : false);
      break;
    }
    case 0:
    {
      long n =
          (long) ((param2.props[1])
              * param2.props[26] / 10000)
              * (param2.props[37] + 10000) / 10000;
      param2.addProperty(0, (int) n, n > 0 ? true : false);
      break;
    }
    }
  }

  @Override
  public String toString()
  {
    return super.toString();
  }

}
