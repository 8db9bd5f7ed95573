/*
 * Reads an actor id and an extra short and, when run, passes that actor's current x and y, plus
 * extra, to the MoveAnimation state handler at index 3; it then switches the current scene to 3
 * and returns 1.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.battle.ui.MoveAnimation;
import com.segment.parallel.core.PlatformBridge;

public class PositionSyncCommand extends ScriptAction {
    private short objectId, extra;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        objectId = dis.readShort();
        extra = dis.readShort();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        GameActor o = getActor(((GameActor) handler).getMap(), objectId);
        ((MoveAnimation)
                PlatformBridge.getInstance().getStateHandler(3)).
                setTarget(o.getX(), o.getY(), extra);
        // The target is set before the scene switch, so the handler already holds the coordinates
        // when scene 3 becomes current.
        PlatformBridge.getInstance().setCurrentScene(3);
        return 1;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
