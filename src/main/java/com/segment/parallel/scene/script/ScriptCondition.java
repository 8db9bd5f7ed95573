/*
 * Base for script conditions: subclasses read their fields from the script stream and answer check
 * for an actor.
 */
package com.segment.parallel.scene.script;

import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

public abstract class ScriptCondition extends ScriptNode {

    /**
     * Resolved actor for this condition, or null to use the actor passed to check.
     */
    protected GameActor target;

    @Override
    public void dispose() {
        super.dispose();
        target = null;
    }

    public abstract void read(DataInputStream dataInputStream) throws Exception;

    public abstract boolean check(GameActor gameActor);
}
