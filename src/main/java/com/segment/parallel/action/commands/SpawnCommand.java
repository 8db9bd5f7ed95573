/*
 * Starts the animation held by state handler 5 near an actor, then switches to scene 5 and returns
 * 1. The actor index is stored in offsetX, and execute adds offsetY and offsetZ to the actor's
 * screen position before passing both flags, count and typeId to start.
 */
package com.segment.parallel.action.commands;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.battle.ui.ProgressAnimation;
import java.io.DataInputStream;

public class SpawnCommand extends ScriptAction {
    private short offsetX;
    private short offsetY;
    private short offsetZ;
    private byte flagA;
    private byte typeId;
    private byte flagB;
    private short count;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        this.offsetX = dis.readShort();
        this.offsetY = dis.readShort();
        this.offsetZ = dis.readShort();
        // The stream puts typeId before flagA and flagB, unlike the field declaration order.
        this.typeId = dis.readByte();
        this.flagA = dis.readByte();
        this.flagB = dis.readByte();
        this.count = dis.readShort();
    }

    @Override
    public final byte execute(ScriptThread thread) {
        // offsetX is used as the actor index, not as a coordinate. The thread must be a GameActor
        // and handler 5 a ProgressAnimation, or the casts throw.
        GameActor actor = getActor(((GameActor) thread).getMap(), this.offsetX);
        ((ProgressAnimation) PlatformBridge.getInstance().getStateHandler(5)).start(actor.getScreenX() + this.offsetY, actor.getScreenY() + this.offsetZ, this.flagA, this.flagB, this.count, this.typeId);
        PlatformBridge.getInstance().setCurrentScene(5);
        return 1;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
