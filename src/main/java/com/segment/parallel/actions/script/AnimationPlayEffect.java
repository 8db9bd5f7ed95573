/*
 * Turns a screen filter on or off around the source actor. readFields loads the data slot, offsets
 * and mode, and applyTo places the filter at the actor's screen position plus the offsets. The
 * radius is a customData entry divided by 100. Mode 0 drives the vignette, mode 1 the grain, and
 * any other mode does nothing.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.scene.filter.CrtFilterScene;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import java.io.DataInputStream;

public class AnimationPlayEffect
  extends ScriptIterationValue
  implements InputReadable
{
  private short offsetX;
  private short offsetY;
  private short attrIndex;
  private byte mode;
  /**
   * The filter scene is fetched from PlatformBridge once, when this effect object is constructed,
   * and is reused for every apply.
   */
  private CrtFilterScene effectPlayer = PlatformBridge.getInstance().getRenderAddin();
  
  @Override
  public final void readFields(DataInputStream is)
    throws Exception
  {
    this.valueId = is.readShort();
    this.attrIndex = is.readShort();
    this.offsetX = is.readShort();
    this.offsetY = is.readShort();
    this.mode = is.readByte();
  }
  
  @Override
  protected final void applyTo(GameActor a, GameActor source)
  {
    int xPos = this.offsetX + source.getScreenX();
    int yPos = this.offsetY + source.getScreenY();
    
    // For example, a stored 150 gives radius 1.5, and a stored -100 gives exactly -1, which
    // disables the filter instead of applying it.
    float radius = source.customData[this.attrIndex] / 100.0F;
    // a radius of -1 switches the filter off
    boolean on = radius != -1.0F;
    switch (this.mode)
    {
    case 0: 
      if (on) {
        this.effectPlayer.applyVignette(xPos, yPos, radius);
      } else if (this.effectPlayer.vignette != null) {
        this.effectPlayer.vignette.setEnabled(false);
      }
      break;
    case 1: 
      if (on) {
        this.effectPlayer.applyGrain(xPos, yPos, radius);
      } else if (this.effectPlayer.grain != null) {
        this.effectPlayer.grain.setEnabled(false);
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
