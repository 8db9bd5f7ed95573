/*
 * Tests whether a rectangle taken from one actor overlaps a region, and compares that hit with an
 * expected boolean. kind chooses the region: the scrolled view, the stage's view rect, the whole
 * stage in pixels, or a rectangle of a second actor. sourceType chooses the first actor's
 * rectangle. When it gives none, each branch falls back to the actor's position or the actor's own
 * hit check. Operands are resolved by resetMissingId and then swapped for replacements or for the
 * first effect in check.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.scene.script.ScriptCondition;
import com.segment.parallel.actor.EmptyEffect;
import com.segment.parallel.actor.GameActor;
import com.segment.common.util.ComparisonUtil;
import com.segment.geometry.Rectangle;
import java.io.DataInputStream;
import java.util.List;

public class CursorCondition extends ScriptCondition {
   /**
    * Values 1 to 5 select a rectangle of the first actor. Any other value yields a null cursor,
    * which switches every branch to its fallback test.
    */
   private byte sourceType;
   private boolean expected;
   private GameActor secondOperand;
   private GameActor firstOperand;
   private short firstIndex;
   private short secondIndex;
   /**
    * Values 0 to 2, 6 and 7 pick a rectangle of the second actor, and 3 to 5 pick a view or stage
    * region. Any other value leaves the result false.
    */
   private byte kind;

   @Override
   public final void read(DataInputStream in) throws Exception {
      // Stream layout: first actor index, second actor index, source type, kind, expected result.
      this.firstIndex = in.readShort();
      this.secondIndex = in.readShort();
      this.sourceType = in.readByte();
      this.kind = in.readByte();
      this.expected = in.readBoolean();
   }

   @Override
   public final boolean check(GameActor sprite) {
      GameActor actor1Snapshot;
      if(this.firstOperand == null) {
         actor1Snapshot = sprite;
      } else {
         actor1Snapshot = sprite.getReplacedActor(this.firstOperand);
      }

      GameActor actor2Snapshot;
      if(this.secondOperand == null) {
         actor2Snapshot = sprite;
      } else {
         actor2Snapshot = sprite.getReplacedActor(this.secondOperand);
      }

      List actor1Snapshots = null;
      List actor2Snapshots = null;
      if(actor1Snapshot instanceof EmptyEffect) {
         actor1Snapshots = sprite.getEffects();
      }

      if(actor2Snapshot instanceof EmptyEffect) {
         actor2Snapshots = sprite.getEffects();
      }

      // As in the other multi-actor conditions, the result is false when an operand is an
      // EmptyEffect and the tested actor has no effects.
      return actor1Snapshots == null && actor2Snapshots == null?this.testOverlap(actor1Snapshot, actor2Snapshot):sprite.effectCount() > 0 && this.testOverlap(null != actor1Snapshots?(GameActor)actor1Snapshots.get(0):actor1Snapshot, null != actor2Snapshots?(GameActor)actor2Snapshots.get(0):actor2Snapshot);
   }

   private boolean testOverlap(GameActor first, GameActor second) {
      boolean result = false;
      boolean hit = false;
      // May be null; each branch below has a separate test for that case.
      Rectangle cursor = this.selectCursor(first);
      Rectangle altCursor = null;
      // kinds 3 to 5 test against the view or the stage, the others against a rectangle of the second actor
      if(this.kind >= 3 && this.kind != 6 && this.kind != 7) {
         switch(this.kind) {
         case 3: {
            // The region has the view's width and height, placed at the values computed here from
            // the static scroll and view offset accessors.
            int screenX = TileMap.getScrollY() - TileMap.getViewOffsetX();
            int screenY = TileMap.getScrollBoundY() - TileMap.getViewOffsetY();
            if(null != cursor) {
               hit = cursor.intersectsRect(screenX, screenY, TileMap.getViewWidth(), TileMap.getViewHeight());
               if(hit == this.expected) {
                  result = true;
               }
            } else {
               // Without a cursor rectangle, the actor decides through isInsideRect whether it
               // lies in that region.
               hit = first.isInsideRect(screenX, screenY, TileMap.getViewWidth(), TileMap.getViewHeight());
               if(hit == this.expected) {
                  result = true;
               }
            }
            break;
         }
         case 4:
            if(null != cursor) {
               TileMap stage = first.getTileMap();
               int screenX = TileMap.getScrollY() - TileMap.getViewOffsetX();
               int screenY = TileMap.getScrollBoundY() - TileMap.getViewOffsetY();
               // Shifting the cursor by the same scroll-minus-offset values puts it in the
               // coordinates of the stage view rect before the intersect test.
               cursor.x -= screenX;
               cursor.y -= screenY;
               result = stage.getViewRect().intersects(cursor) == this.expected;
            } else {
               // Without a cursor rectangle, the actor's own checkHitAtTarget result is compared
               // with expected.
               result = first.checkHitAtTarget() == this.expected;
            }
            break;
         case 5:
            TileMap stage = first.getTileMap();
            if(null != cursor) {
               // The region is the whole stage, from origin 0,0 to its pixel width and height.
               hit = cursor.intersectsRect(0, 0, stage.getPixelWidth(), stage.getPixelHeight());
               if(hit == this.expected) {
                  result = true;
               }
            } else {
               // Without a rectangle, only the actor's x,y point is tested against the stage
               // bounds.
               hit = ComparisonUtil.inRect(first.getX(), first.getY(), 0, 0, stage.getPixelWidth(), stage.getPixelHeight());
               if(hit == this.expected) {
                  result = true;
               }
            }
            break;
         default:
            break;
         }
      } else {
         // If the second actor yields no rectangle, the result stays false whatever expected is.
         altCursor = this.selectAltCursor(second);
         if(altCursor != null) {
            if(null == cursor) {
               // With no cursor rectangle, the first actor's position is tested as a point inside
               // the second actor's rectangle.
               result = altCursor.contains(first.getX(), first.getY()) == this.expected;
            } else {
               result = altCursor.intersects(cursor) == this.expected;
            }
         }
      }

      return result;
   }

   @Override
   public final void resetMissingId(GameActor sprite) {
      super.resetMissingId(sprite);
      // Ids here are looked up without a type. Either operand may stay null, and it then means the
      // tested actor.
      this.firstOperand = findNodeById(sprite, this.firstIndex);
      this.secondOperand = findNodeById(sprite, this.secondIndex);
   }

   /**
    * Maps sourceType to one of the actor's rectangles. Values with no case give null.
    */
   private Rectangle selectCursor(GameActor sprite) {
      Rectangle rc = null;
      switch(this.sourceType) {
      case 1:
         rc = sprite.getRectBase();
         break;
      case 2:
         rc = sprite.getFocusRectOf();
         break;
      case 3:
         rc = sprite.getCurrentHitBox();
         break;
      case 4:
         rc = sprite.getFrameOffset();
         break;
      case 5:
         rc = sprite.getCurrentRect();
      }

      return rc;
   }

   /**
    * Maps kind to one of the second actor's rectangles. Kinds 6 and 7 use the same accessors as
    * source types 4 and 5.
    */
   private Rectangle selectAltCursor(GameActor sprite) {
      Rectangle rc = null;
      switch(this.kind) {
      case 0:
         rc = sprite.getRectBase();
         break;
      case 1:
         rc = sprite.getFocusRectOf();
         break;
      case 2:
         rc = sprite.getCurrentHitBox();
         break;
      case 6:
         rc = sprite.getFrameOffset();
         break;
      case 7:
         rc = sprite.getCurrentRect();
      }

      return rc;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
