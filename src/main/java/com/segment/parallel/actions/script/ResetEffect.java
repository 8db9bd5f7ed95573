/*
 * Script step carrying only a value id. On apply it calls resetFrameAnimator on the source actor
 * and uses no other data.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

public class ResetEffect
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
    source.resetFrameAnimator();
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
