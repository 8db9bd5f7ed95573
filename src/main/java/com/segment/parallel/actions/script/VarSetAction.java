/*
 * Reads a variable id and an int value, and on each execute stores that value under the id through
 * the actor's map via updateEffect, always returning 0.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptValue;
import java.io.DataInputStream;

public class VarSetAction
    extends ScriptValue implements InputReadable
{

  private short varId;

  private int value;

  @Override
  public final void readFields(DataInputStream DataInputStream)
      throws Exception
  {
    this.varId = DataInputStream.readShort();
    this.value = (int) DataInputStream.readInt();
  }

  @Override
  public final void resetMissingId(GameActor actor)
  {
    // This only defers to the superclass, and no fields are resolved here.
    super.resetMissingId(actor);
  }

  @Override
  public final int execute(GameActor actor)
  {
    actor.getMap().updateEffect(varId, value);
    return 0;
  }

  @Override
  public String toString()
  {
    return super.toString();
  }

}
