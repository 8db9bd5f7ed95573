/*
 * Script step that reads only its value id and, on apply, asks the source actor's map to mark that
 * actor visible. It carries no other parameters.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;

public class MarkVisibleEffect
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
    source.getMap().markVisible(source);
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
