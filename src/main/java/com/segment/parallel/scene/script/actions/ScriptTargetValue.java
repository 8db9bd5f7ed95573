/*
 * Script action that resolves a target id once and, on execute, passes that actor or the running
 * one to removeReplaceActor.
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.ui.serial.InputReadable;

public class ScriptTargetValue extends ScriptValue implements InputReadable {
    private short targetId;

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        this.targetId = stream.readShort();
    }

    @Override
    public final void resetMissingId(GameActor actor) {
        super.resetMissingId(actor);
        this.target = findNodeById(actor, this.targetId);
    }

    @Override
    public final int execute(GameActor actor) {
        // The stored target is not mapped through getReplacedActor first; a null target, as before
        // resetMissingId runs, means the running actor.
        actor.removeReplaceActor(this.target == null ? actor : this.target);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
