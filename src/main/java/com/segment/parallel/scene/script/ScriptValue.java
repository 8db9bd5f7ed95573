/*
 * Base for script actions: subclasses read their fields from the stream and run against an actor.
 * Returning 1 from execute stops the block's remaining actions.
 */
package com.segment.parallel.scene.script;

import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

public abstract class ScriptValue extends ScriptNode {

    /**
     * Resolved actor for this action, or null to use the acting actor.
     */
    protected GameActor target;

    @Override
    public void dispose() {
        target = null;
        super.dispose();
    }

    public abstract void readFields(DataInputStream dataInputStream) throws Exception;

    public abstract int execute(GameActor gameActor);
}
