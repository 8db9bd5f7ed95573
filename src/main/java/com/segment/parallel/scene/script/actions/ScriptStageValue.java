/*
 * Script action that asks the shared Stage to stop effects of one stored type on the actor it is
 * applied to.
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.effect.Stage;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.ui.serial.InputReadable;

public class ScriptStageValue extends ScriptIterationValue implements InputReadable {
    /**
     * The Stage is fetched from PlatformBridge add-in 9 once per instance at construction, not on
     * each apply.
     */
    private Stage stage = (Stage) PlatformBridge.getInstance().getAddin(9);

    private byte effectType;

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        this.valueId = stream.readShort();
        this.effectType = stream.readByte();
    }

    @Override
    protected final void applyTo(GameActor source, GameActor actor) {
        this.stage.stopEffects(actor, this.effectType);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
