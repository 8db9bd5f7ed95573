/*
 * Tests an angle in degrees from the platform against a two-bound range read from the script
 * stream. The inside flag picks whether being in the range passes or fails. read must fill the
 * bounds and flag before check runs. dispose nulls the bound array, so check must not follow it.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.script.ScriptCondition;

import java.io.DataInputStream;

public class AngleRangeCondition extends ScriptCondition {
   /**
    * Index 0 is the inclusive start and index 1 the exclusive end; which of the two is larger
    * decides the test used in check.
    */
   private short[] angleRange;
   private boolean inside;

   public AngleRangeCondition() {
      this.angleRange = new short[2];
   }

   @Override
   public final void read(DataInputStream stream) throws Exception {
      for(int i = 0; i < this.angleRange.length; ++i) {
         this.angleRange[i] = stream.readShort();
      }

      this.inside = stream.readBoolean();
   }

   @Override
   public final boolean check(GameActor actor) {
      boolean result = true;
      short angle = PlatformBridge.getInstance().getAngleDegrees();
      // For example, bounds 90 and 180 accept 90 to 179. Bounds 300 and 30 take the wrap branch
      // and accept 300 to 359 and 0 to 29. Equal bounds accept only that exact angle.
      if(this.angleRange[0] < this.angleRange[1]) {
         result = this.inside == (angle >= this.angleRange[0] && angle < this.angleRange[1]);
      } else if(this.angleRange[0] > this.angleRange[1]) {
         // range wraps around 360 degrees
         result = this.inside == (angle >= this.angleRange[0] && angle < 360 || angle >= 0 && angle < this.angleRange[1]);
      } else {
         result = this.inside == (angle == this.angleRange[0]);
      }

      return result;
   }

   @Override
   public final void dispose() {
      super.dispose();
      this.angleRange = null;
   }

   @Override
   public final void resetMissingId(GameActor actor) {
      super.resetMissingId(actor);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
