/*
 * Reads three shorts as a target position. On execution it sets them as the target of the
 * MoveAnimation held as state handler 3, then switches to scene 3.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.battle.ui.MoveAnimation;
import com.segment.parallel.core.PlatformBridge;

public class TargetMoveCommand extends ScriptAction {
   private short targetX, targetY, targetZ;

   @Override
   public final void readFields(DataInputStream dis) throws Exception {
       // Takes six bytes in x, y, z order. The values reach setTarget unchanged, with no range
       // check here.
       targetX = dis.readShort();
       targetY = dis.readShort();
       targetZ = dis.readShort();
   }

   @Override
   public final byte execute(ScriptThread handler) {
       ((MoveAnimation)
               PlatformBridge.getInstance().getStateHandler(3)).
               setTarget(targetX, targetY, targetZ);
       // The target is set on handler 3 before scene 3 is made current. Like the other
       // scene-switching commands, it returns 1.
       PlatformBridge.getInstance().setCurrentScene(3);
       return 1;
   }

   @Override
   public String toString() {
       return super.toString();
   }
}
