/*
 * Script step that reads one signed byte from the stream and, when executed, hands it to
 * PlatformBridge as the frame rate. It changes platform state rather than the argument actor and
 * always returns 0.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import java.io.DataInputStream;

public class FpsEffect
  extends ScriptValue
  implements InputReadable
{
  private byte fps;
  
  @Override
  public final void readFields(DataInputStream is)
    throws Exception
  {
    this.fps = is.readByte();
  }
  
  @Override
  public final void resetMissingId(GameActor actor)
  {
    super.resetMissingId(actor);
  }
  
  @Override
  public final int execute(GameActor arg)
  {
    PlatformBridge.getInstance().setFps(this.fps);
    return 0;
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
