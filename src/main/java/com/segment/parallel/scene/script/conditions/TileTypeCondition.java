/*
 * Scans the layer-2 tiles covered by one of the actor's rectangles, chosen by the layer byte,
 * against a list of tile types. With requireAll set, the check passes as soon as any covered tile
 * is in the list. Otherwise it passes only when no covered tile is in the list. An unknown
 * selector or a null rectangle yields false.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.geometry.Rectangle;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.scene.script.ScriptBoolCondition;

import java.io.DataInputStream;

public class TileTypeCondition extends ScriptBoolCondition {
   private byte[] tileTypes;
   private boolean requireAll;
   private byte layer;

   @Override
   public final void read(DataInputStream stream) throws Exception {
      this.conditionType = stream.readShort();
      this.layer = stream.readByte();
      this.requireAll = stream.readBoolean();
      short count = stream.readShort();
      // A count of zero leaves the list empty: requireAll checks are then false, and the other
      // mode is true whenever a rectangle exists. A negative count throws when the array is
      // created.
      this.tileTypes = new byte[count];

      for(int i = 0; i < count; ++i) {
         this.tileTypes[i] = stream.readByte();
      }

   }

   @Override
   protected final boolean matches(GameActor actor) {
      Rectangle rect = null;
      boolean result = false;
      // Selector values 0 to 5 choose the rectangle; the tile layer scanned is always 2.
      switch(this.layer) {
      case 0:
         rect = actor.getFrameOffset();
         break;
      case 1:
         rect = actor.getCurrentRect();
         break;
      case 2:
         rect = actor.getRectBase();
         break;
      case 3:
         rect = actor.getRectInner();
         break;
      case 4:
         rect = actor.getFocusRectOf();
         break;
      case 5:
         rect = actor.getCurrentHitBox();
      }

      if(rect != null) {
         TileMap stageInfo = actor.getTileMap();
         int startCol = rect.x / stageInfo.getPixelWidthShort();
         // Subtracting 1 keeps the right and bottom edges exclusive. With right() at 32 and
         // 16-pixel tiles, the last column is 1 rather than 2.
         int endCol = (rect.right() - 1) / stageInfo.getPixelWidthShort();
         int startRow = rect.y / stageInfo.getTileHeight();
         int endRow = (rect.bottom() - 1) / stageInfo.getTileHeight();

         for(int row = startRow; row <= endRow; ++row) {
            for(int col = startCol; col <= endCol; ++col) {
               byte tileType = stageInfo.getTileTypeAt((byte)2, col, row);

               for(int i = 0; i < this.tileTypes.length; ++i) {
                  if(this.requireAll) {
                     if(tileType == this.tileTypes[i]) {
                        return true;
                     }
                  } else if(tileType == this.tileTypes[i]) {
                     // In the non-requireAll mode result is still false here, so any listed tile
                     // ends the check with false.
                     return result;
                  }
               }
            }
         }

         // Reached only when no listed tile was found, which passes the non-requireAll mode and
         // fails the requireAll mode.
         if(!this.requireAll) {
            result = true;
         }
      }

      return result;
   }
}
