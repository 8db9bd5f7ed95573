/*
 * Edits the source actor's excludedIds list by opType. Code 0 adds the stored id and creates the
 * list on first use, 1 removes the id, and 2 empties the list. Any other code is ignored, and
 * codes 1 and 2 do nothing while the list is null.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;
import java.util.ArrayList;

public class ListEffect
  extends ScriptIterationValue
  implements InputReadable
{
  private short stateId;
  private byte opType;
  
  @Override
  public final void readFields(DataInputStream is)
    throws Exception
  {
    this.valueId = is.readShort();
    this.opType = is.readByte();
    this.stateId = is.readShort();
  }
  
  @Override
  protected final void applyTo(GameActor arg, GameActor sd)
  {
    switch (this.opType)
    {
    case 0: 
      short id = this.stateId;
      if (sd.excludedIds == null) {
        sd.excludedIds = new ArrayList<>();
      }
      // The contains check keeps each id in the list at most once, so the single remove in case 1
      // fully drops it.
      if (!sd.excludedIds.contains(Short.valueOf(id))) {
        sd.excludedIds.add(Short.valueOf(id));
      }
      break;
    case 1: 
      id = this.stateId;
      if (sd.excludedIds != null) {
        // Passing a Short object selects remove(Object) rather than the remove(int index)
        // overload.
        sd.excludedIds.remove(Short.valueOf(id));
      }
      break;
    case 2: 
      if (sd.excludedIds != null) {
        sd.excludedIds.clear();
      }
      break;
    }
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
