/*
 * Script action that sets a target actor's position from two values, each read from its own actor
 * with its own scope and value id. readFields loads the ids, resetMissingId turns them into actor
 * references, and execute maps those references through the running actor before applying them.
 * When any of the three resolves to an EmptyEffect, the action repeats once per effect and takes
 * that slot from the actor's effect list.
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;
import java.util.List;

import com.segment.parallel.actor.EmptyEffect;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.ui.serial.InputReadable;

/**
 * 连接效果值
 */
public class ScriptChainValue extends ScriptValue implements InputReadable {
    private short targetId;
    private short firstActorId;
    private byte firstScope;
    private short firstValueId;
    private short secondActorId;
    private byte secondScope;
    private short secondValueId;
    private GameActor firstActor;
    private GameActor secondActor;

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        this.targetId = stream.readShort();
        this.firstActorId = stream.readShort();
        this.firstScope = stream.readByte();
        this.firstValueId = stream.readShort();
        this.secondActorId = stream.readShort();
        this.secondScope = stream.readByte();
        this.secondValueId = stream.readShort();
    }

    @Override
    public final void resetMissingId(GameActor actor) {
        super.resetMissingId(actor);
        this.target = findNodeById(actor, this.targetId);
        this.firstActor = findNodeByIdAndType(actor, this.firstActorId, this.firstScope);
        this.secondActor = findNodeByIdAndType(actor, this.secondActorId, this.secondScope);
    }

    @Override
    public final int execute(GameActor actor) {
        GameActor targetActor = this.target == null ? actor : actor.getReplacedActor(this.target);
        GameActor first = this.firstActor == null ? actor : actor.getReplacedActor(this.firstActor);
        GameActor second = this.secondActor == null ? actor : actor.getReplacedActor(this.secondActor);
        // Example: if only first is an EmptyEffect and effectCount() is 3, applyToActors runs
        // three times with effects 0, 1 and 2 as first and the same target and second each time,
        // so the list must hold at least effectCount() entries.
        List targets = (targetActor instanceof EmptyEffect) ? actor.getEffects() : null;
        List firsts = (first instanceof EmptyEffect) ? actor.getEffects() : null;
        List seconds = (second instanceof EmptyEffect) ? actor.getEffects() : null;
        int count;
        if ((targets == null) && (firsts == null) && (seconds == null)) {
            applyToActors(targetActor, first, second);
        } else {
            count = actor.effectCount();
            for (int i = 0; i < count; i++)
                applyToActors(targets != null ? (GameActor) targets.get(i) : targetActor,
                        firsts != null ? (GameActor) firsts.get(i) : first,
                        seconds != null ? (GameActor) seconds.get(i) : second);
        }
        return 0;
    }

    /**
     * Both values are read with their own scope and value id before the target takes them as its
     * position.
     */
    private void applyToActors(GameActor target, GameActor first, GameActor second) {
        target.setPosition(evaluateValue(first, this.firstScope, this.firstValueId),
                evaluateValue(second, this.secondScope, this.secondValueId));
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
