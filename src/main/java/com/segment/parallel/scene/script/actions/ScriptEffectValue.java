/*
 * Script action that looks up an Effect by entry id in a shared pool and registers it on the actor
 * it is applied to.
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;

import com.segment.core.effect.base.Effect;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.module.entry.EntryPool;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.ui.serial.InputReadable;

public class ScriptEffectValue extends ScriptIterationValue implements InputReadable {
    private short entryId;
    /**
     * The pool is fetched from PlatformBridge add-in 12 once, when each instance is created, not
     * on each apply.
     */
    private EntryPool effectPool = (EntryPool) PlatformBridge.getInstance().getAddin(12);

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        this.valueId = stream.readShort();
        this.entryId = stream.readShort();
    }

    @Override
    protected final void applyTo(GameActor source, GameActor actor) {
        Effect entry = this.effectPool.find(this.entryId);
        // An id with no entry in the pool is skipped without error.
        if (entry != null) {
            actor.registerBindField(entry);
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
