/*
 * Reads a sound id and a loop count, binds the sound in resetMissingId and restarts it on each
 * execute.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.media.audio.Sound;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptValue;
import java.io.DataInputStream;

public class SoundPlayAction
    extends ScriptValue implements InputReadable
{

  private byte loopCount;
  private Sound sound;
  private short soundId;

  @Override
  public final void readFields(DataInputStream DataInputStream)
      throws Exception
  {
    this.soundId = DataInputStream.readShort();
    this.loopCount = DataInputStream.readByte();
  }

  @Override
  public final void resetMissingId(GameActor actor)
  {
    super.resetMissingId(actor);
    // Looks up the sound from gameData with soundId and 0 and applies the loop count; execute
    // relies on this having run, since sound is only assigned here.
    this.sound = gameData.getActiveEffect(this.soundId, 0);
    this.sound.setLoopCount(loopCount);
  }

  @Override
  public final int execute(GameActor actor)
  {
    try
    {
      // A sound that is still playing is stopped first, then started again.
      if (sound.isPlaying())
      {
        sound.stop();
      }
      sound.start();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return 0;
  }

  @Override
  public String toString()
  {
    return super.toString();
  }

}
