/*
 * Reads an actor id, an operation type and an argument id and, when run, adds, removes or clears
 * effects on that actor; both actors are looked up on the running actor's map, and the method
 * returns 1 on every path.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.battle.unit.EffectHolder;
import com.segment.parallel.scene.SpriteMap;

public class SwitchCommand extends ScriptAction {
    private short objectId, argId;
    private byte opType;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        objectId = dis.readShort();
        opType = dis.readByte();
        argId = dis.readShort();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        SpriteMap s = ((GameActor) handler).getMap();
        GameActor o = getActor(s, objectId);
        // opType 0 adds the argId actor as an effect, 1 removes it, and 2 clears all effects and
        // ignores argId. Any other value changes nothing but still returns 1.
        switch (opType) {
            case 0:
                o.addEffect(getActor(s, argId));
                break;
            case 1:
                // The cast throws ClassCastException if the argId actor is not an EffectHolder.
                o.removeEffect((EffectHolder) getActor(s, argId));
                break;
            case 2:
                o.clearEffects();
                break;
            default:
                break;
        }
        return 1;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
