/*
 * Compares the current scene id from the platform's scene add-in with a stored short through
 * ComparisonUtil.compare. group is passed in the operator position, and the actor is not used.
 */
package com.segment.parallel.scene.script.conditions;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.script.ScriptCondition;

import java.io.DataInputStream;

public class SceneCondition extends ScriptCondition {
   private byte group;
   private short index;

   @Override
   public final void read(DataInputStream stream) throws Exception {
      // The byte comes before the short in the stream; reading them in another order would shift
      // every later read.
      this.group = stream.readByte();
      this.index = stream.readShort();
   }

   @Override
   public final boolean check(GameActor actor) {
      int sceneId = PlatformBridge.getInstance().getSceneAddin().getCurSceneId();
      return ComparisonUtil.compare(sceneId, this.group, this.index);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
