/*
 * Sets the source actor's animation id to the value stored in its customData at the slot read from
 * the stream.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

public class AnimationIdEffect
  extends ScriptIterationValue
  implements InputReadable
{
  private short animationSlot;
  
  @Override
  public final void readFields(DataInputStream is)
    throws Exception
  {
    this.valueId = is.readShort();
    this.animationSlot = is.readShort();
  }
  
  @Override
  protected final void applyTo(GameActor a, GameActor source)
  {
    // The customData value is narrowed to short before being set, so values outside the short
    // range wrap.
    source.setAnimationId((short)source.customData[this.animationSlot]);
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
