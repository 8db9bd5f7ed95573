/*
 * Selects actors from the running actor's map that overlap an area, and passes them to that actor
 * through isBindable. The area is either the view rectangle or a stored box placed at the actor's
 * position and mirrored when it faces direction 3. Candidates are filtered by level or by a
 * unifiedData stat, by two flags and by focus-rect overlap. They are then bound either in map
 * order or after sorting and capping at maxCount.
 */
package com.segment.parallel.actions.script;

import com.segment.ui.serial.InputReadable;
import com.segment.geometry.Rectangle;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;
import java.io.DataInputStream;
import java.util.ArrayList;

public class TargetSelectEffect
  extends ScriptValue
  implements InputReadable
{
  private short areaRef;
  private Rectangle area;
  private short minLevel;
  private short maxLevel;
  private short modifyParam;
  private int maxCount;
  private byte sortMode;
  private short statIndex;
  /**
   * Static scratch storage shared by every instance and overwritten on each execute, so its
   * contents hold meaning only during one call.
   */
  private static ArrayList<GameActor> candidates = new ArrayList<>();
  private static Rectangle areaHelper = new Rectangle();
  
  @Override
  public final void readFields(DataInputStream is)
    throws Exception
  {
    this.areaRef = is.readShort();
    this.minLevel = is.readShort();
    this.maxLevel = is.readShort();
    this.modifyParam = is.readShort();
    this.maxCount = is.readInt();
    this.sortMode = is.readByte();
    this.statIndex = is.readShort();
    
    short ax = is.readShort();
    short ay = is.readShort();
    short aw = is.readShort();
    short ah = is.readShort();
    // A zero or negative width or height leaves area null, and execute then uses the actor's view
    // rectangle instead.
    if ((aw > 0) && (ah > 0)) {
      this.area = new Rectangle(ax, ay, aw, ah);
    }
  }
  
  @Override
  public final void resetMissingId(GameActor actor)
  {
    super.resetMissingId(actor);
    this.target = findNodeById(actor, this.areaRef);
  }
  
  @Override
  public final int execute(GameActor arg)
  {
    if (this.target != null) {
      arg = arg.getReplacedActor(this.target);
    }
    SpriteMap actorMap = arg.getMap();
    Rectangle effectArea;
    if (this.area == null)
    {
      effectArea = arg.getViewRect();
    }
    else
    {
      this.area.copyTo(areaHelper);
      
      short sx = arg.baseInfo[7];
      // The box is anchored at baseInfo[7] for x and at baseInfo[8] plus baseInfo[20] for y.
      short sy = (short)(arg.baseInfo[8] + arg.baseInfo[20]);
      // mirror the area for actors facing direction 3
      if (arg.baseInfo[14] == 3) {
        // The new x equals minus right(). For example, a box whose right() is 30 now starts at
        // -30, on the opposite side of the anchor.
        areaHelper.x -= 
          (areaHelper.x + areaHelper.right());
      }
      areaHelper.translate(sx, sy);
      effectArea = areaHelper;
    }
    if (effectArea != null)
    {
      // Earlier selections are dropped first. The candidate list only needs clearing when sorting,
      // because the unsorted path never uses it.
      arg.clearEffects();
      if (this.sortMode != 0) {
        candidates.clear();
      }
      boolean useStat = this.statIndex != -1;
      for (GameActor current : actorMap.getVisibleList())
      {
        // With a stat index but no unifiedData, value falls back to baseInfo[22], but the filter
        // below then rejects that actor anyway.
        int value = useStat && current.unifiedData != null ? 
          current.unifiedData[this.statIndex] : 
          current.baseInfo[22];
        if ((current != arg) && 
          (current.baseInfo[10] != -1) && 
          ((!useStat) || (current.unifiedData != null)) && 
          (value >= this.minLevel) && (value <= this.maxLevel) && 
          (current.checkFlag(8)) && (current.checkFlag(16)))
        {
          Rectangle bounds = current.getFocusRectOf();
          if ((bounds != null) && (bounds.intersects(effectArea))) {
            if (this.sortMode == 0) {
              arg.isBindable(current, this.maxCount, this.modifyParam);
            } else {
              candidates.add(current);
            }
          }
        }
      }
      if (this.sortMode != 0)
      {
        // bubble sort: mode 1 puts the highest values first, mode 2 the lowest
        int size = candidates.size();
        for (int i = 0; i < size - 1; i++) {
          for (int j = 0; j < size - i - 1; j++)
          {
            GameActor ca = candidates.get(j);
            GameActor cb = candidates.get(j + 1);
            int va = useStat ? ca.unifiedData[this.statIndex] : ca.baseInfo[22];
            
            int vb = useStat ? cb.unifiedData[this.statIndex] : cb.baseInfo[22];
            switch (this.sortMode)
            {
            case 1: 
              if (va < vb)
              {
                candidates.set(j, cb);
                candidates.set(j + 1, ca);
              }
              break;
            case 2: 
              if (va > vb)
              {
                candidates.set(j, cb);
                candidates.set(j + 1, ca);
              }
              break;
            }
          }
        }
        // Only the first maxCount sorted candidates are bound. For example, five candidates with
        // maxCount 3 bind the top three.
        int max = size < this.maxCount ? size : this.maxCount;
        for (int i = 0; i < max; i++)
        {
          GameActor ca = candidates.get(i);
          arg.isBindable(ca, this.maxCount, this.modifyParam);
        }
      }
    }
    return 0;
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
