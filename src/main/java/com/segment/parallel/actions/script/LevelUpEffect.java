/*
 * Adds experience to a player unit and then levels it up. resetMissingId resolves the stored id to
 * a PlayerUnit. execute uses that unit's replacement on the running actor, or the running actor
 * itself when no id resolved, cast to PlayerUnit.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.PlayerUnit;
import java.io.DataInputStream;

public class LevelUpEffect
  extends ScriptValue
  implements InputReadable
{
  private short targetRef;
  private PlayerUnit targetUnit;
  private short statIndex;
  
  @Override
  public final void readFields(DataInputStream is)
    throws Exception
  {
    this.targetRef = is.readShort();
    this.statIndex = is.readShort();
  }
  
  @Override
  public final void resetMissingId(GameActor actor)
  {
    super.resetMissingId(actor);
    this.targetUnit = ((PlayerUnit)findNodeById(actor, this.targetRef));
  }
  
  @Override
  public final int execute(GameActor arg)
  {
    PlayerUnit unit = (PlayerUnit)(
      this.targetUnit == null ? arg : 
      arg.getReplacedActor(this.targetUnit));
    if (unit != null)
    {
      int nextExp = unit.customData[this.statIndex];
      int[] props = unit.props;
      int oldValue = props[14];
      // The gain is the unit's customData entry scaled by the running actor's props[14] as a
      // percent, added to the unit's old props[14]. For example, 200 at 150 adds 300.
      props[14] = nextExp * 
        arg.props[14] / 100 + oldValue;
      unit.levelUp(false);
    }
    return 0;
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
