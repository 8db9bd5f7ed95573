package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;

import com.segment.engine.pool.model.PoolEntry;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.animation2.entry.EntryPool;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.ui.serial.InputReadable;

public class ScriptEffectValue extends ScriptIterationValue implements InputReadable {
    private short entryId;
    /**
     * Looked up once per instance, so the bridge must already provide component 12 when this value
     * is built.
     */
    private EntryPool effectPool = (EntryPool) PlatformBridge.getInstance().getComponent(12);

    @Override
    public final void readFrom2(DataInputStream stream) throws Exception {
        this.valueId = stream.readShort();
        this.entryId = stream.readShort();
    }

    @Override
    protected final void applyTo(GameActor source, GameActor actor) {
        // An entry id the pool does not know finds nothing, so no effect is removed and no error
        // is raised.
        PoolEntry entry = this.effectPool.find(this.entryId);
        if (entry != null) {
            actor.removeEffect(entry);
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
