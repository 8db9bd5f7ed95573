/*
 * Reads two short offsets and, on apply, places the second actor at a position offset from the
 * tile map's current scroll values.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.scene.script.ScriptIterationValue;
import java.io.DataInputStream;

public class PositionOffsetAction
    extends ScriptIterationValue implements InputReadable
{

  private short offsetX;
  private short offsetY;

  @Override
  public final void readFields(DataInputStream DataInputStream)
      throws Exception
  {
    this.valueId = DataInputStream.readShort();
    this.offsetX = DataInputStream.readShort();
    this.offsetY = DataInputStream.readShort();
  }

  @Override
  protected final void applyTo(final GameActor param1, GameActor param2)
  {
    // The camera is updated from baseInfo[7] and baseInfo[8] first, so the scroll values read on
    // the next line are taken after that update.
    param2.getTileMap().updateCamera(param2.baseInfo[7],
        param2.baseInfo[8]);
    param2.setPosition((short) ((TileMap.getScrollY() + offsetX)),
        (short) (TileMap.getScrollBoundY() + offsetY));
  }

  @Override
  public String toString()
  {
    return super.toString();
  }

}
