/*
 * Pushes the source actor along the angle reported by PlatformBridge, using baseInfo[15] as the
 * distance. The push is split into two stepMove calls, first along x and then along y, each with
 * its own power and direction code in baseInfo[16]. An angle of -1 leaves the actor unmoved.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import java.io.DataInputStream;

public class KnockbackEffect
  extends ScriptIterationValue
  implements InputReadable
{
  @Override
  public final void readFields(DataInputStream is)
    throws Exception
  {
    this.valueId = is.readShort();
  }
  
  @Override
  protected final void applyTo(GameActor a, GameActor source)
  {
    double base = PlatformBridge.getInstance().getAngleRadians();
    if (base != -1.0D)
    {
      int 
        sp = source.baseInfo[15];
      // For example, distance 10 at angle 0 gives xw 10 and yh 0. The casts truncate toward zero,
      // so small components become 0.
      int xw = (int)(sp * Math.cos(base));
      int yh = (int)(Math.sin(base) * sp);
      // move along x first, then along y
      source.setPower((short)Math.abs(xw));
      // The direction code is 3 for positive x and 2 otherwise. For the y step it is 1 for
      // positive y and 0 otherwise.
      source.baseInfo[16] = (xw > 0 ? 
        (short)3 : 
        (short)2);
      source.stepMove();
      source.setPower((short)Math.abs(yh));
      source.baseInfo[16] = (yh > 0 ? 
        (short)1 : 
        (short)0);
      source.stepMove();
    }
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
