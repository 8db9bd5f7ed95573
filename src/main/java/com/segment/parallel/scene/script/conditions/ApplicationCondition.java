/*
 * Compares the application's render mode with two bytes from the stream through
 * ComparisonUtil.compare, without looking at the actor. read must run before check so both bytes
 * are set.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.script.ScriptCondition;
import com.segment.radial.entry.Application;

import java.io.DataInputStream;

public class ApplicationCondition extends ScriptCondition {
   /**
    * min and max are passed in the second and third positions of ComparisonUtil.compare, and are
    * read in that order.
    */
   private byte min;
   private byte max;

   @Override
   public final void read(DataInputStream stream) throws Exception {
      this.min = stream.readByte();
      this.max = stream.readByte();
   }

   @Override
   public final boolean check(GameActor actor) {
      PlatformBridge.getInstance();
      int renderMode = Application.getRenderMode();
      return ComparisonUtil.compare(renderMode, this.min, this.max);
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
