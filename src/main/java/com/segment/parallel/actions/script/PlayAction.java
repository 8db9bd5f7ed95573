/*
 * Sends a UI update request through PlatformBridge, passing the mode and zCoordAttr unchanged.
 * Modes 0, 1, 2 and 8 pass an actor, modes 3 and 4 pass null, and any other mode sends nothing.
 * resetMissingId must run first to resolve head.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.actor.GameActor;

public class PlayAction extends ScriptValue {
    private short zCoordAttr;
    private short head;
    private byte unitDetectMode;

    @Override
    public final void readFields(DataInputStream in) throws Exception {
    	this.head = in.readShort();
        unitDetectMode = in.readByte();
        zCoordAttr = in.readShort();
    }

    @Override
    public final void resetMissingId(GameActor root) {
        super.resetMissingId(root);
        this.target = this.findNodeById(root, this.head);
    }

    @Override
    public final int execute(GameActor levelId) {
        switch (unitDetectMode) {
            case 0:
            case 1:
            case 2:
            case 8:
                // Uses the executing actor when head did not resolve.
                GameActor unit = this.target != null
                        ? levelId.getReplacedActor(this.target) : levelId;
                PlatformBridge.getInstance().addUpdateUIHandler(unit, unitDetectMode, zCoordAttr);
                break;
            case 3:
            case 4:
                PlatformBridge.getInstance().addUpdateUIHandler(null,
                        unitDetectMode, zCoordAttr);
                break;
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
