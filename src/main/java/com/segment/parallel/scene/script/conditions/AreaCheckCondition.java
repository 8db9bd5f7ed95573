/*
 * Decides whether a tile rectangle around the actor, or the view width, passes a comparison read
 * from the script. read fills the fields in stream order, starting with the inherited
 * conditionType. matches branches on mode: 0 and 1 scan tiles on layer 2 or layer 4, 2 compares
 * TileMap.getViewWidth, and any other mode yields false.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.scene.script.ScriptBoolCondition;

import java.io.DataInputStream;

public class AreaCheckCondition extends ScriptBoolCondition {
   private short rightOffset;
   private byte colorRed;
   private byte colorBlue;
   private short bottomOffset;
   private short leftOffset;
   private short topOffset;
   private byte mode;

   @Override
   public final void read(DataInputStream data) throws Exception {
      this.conditionType = data.readShort();
      this.leftOffset = data.readShort();
      this.rightOffset = data.readShort();
      this.bottomOffset = data.readShort();
      this.topOffset = data.readShort();
      this.mode = data.readByte();
      this.colorRed = data.readByte();
      this.colorBlue = data.readByte();
   }

   @Override
   protected final boolean matches(GameActor actor) {
      boolean result = false;
      TileMap stageInfo = actor.getTileMap();
      switch(this.mode) {
      case 0:
      case 1:
         // every tile in the area relative to the actor's tile must pass the comparison
         int baseCol = actor.getX() / stageInfo.getPixelWidthShort();
         int baseRow = actor.getY() / stageInfo.getTileHeight();
         // leftOffset and bottomOffset are column offsets, and rightOffset and topOffset are row
         // offsets.
         int firstCol = baseCol + this.leftOffset;
         int firstRow = baseRow + this.rightOffset;
         int secondCol = baseCol + this.bottomOffset;
         int secondRow = baseRow + this.topOffset;
         int tileLayer = this.mode == 0 ? 2 : 4;
         // Sorting the corners lets offsets point either way; base column 5 with offsets 2 and -1
         // scans columns 4 to 7.
         int minCol = Math.min(firstCol, secondCol);
         int maxCol = Math.max(firstCol, secondCol);
         int minRow = Math.min(firstRow, secondRow);
         int maxRow = Math.max(firstRow, secondRow);

         for(int col = minCol; col <= maxCol; ++col) {
            for(int row = minRow; row <= maxRow; ++row) {
               // The first tile that fails the comparison ends the check with false, so true needs
               // every tile in the inclusive rectangle to pass.
               if(!ComparisonUtil.compare(stageInfo.getTileTypeAt((byte)tileLayer, col, row), this.colorRed, this.colorBlue)) {
                  return false;
               }
            }
         }

         result = true;
         break;
      case 2:
         result = ComparisonUtil.compare(TileMap.getViewWidth(), this.colorRed, this.colorBlue);
      }

      return result;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
