/*
 * Script action that evaluates a source value, combines it with a stored comparison mode and
 * value, and passes the result to ScriptOperations.applyCommand for a target actor. Ids resolved
 * in resetMissingId are mapped through the running actor in execute, and an EmptyEffect target or
 * source makes the command run once per effect.
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;
import java.util.List;

import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.actor.EmptyEffect;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.common.util.ComparisonUtil;

/**
 * 比较并命令值
 */
public class ScriptCommandValue extends ScriptValue {
    private byte commandType;
    private short targetId;
    private short commandId;
    private byte commandFlag;
    private short sourceId;
    private byte sourceScope;
    private short sourceValueId;
    private byte compareMode;
    private int compareValue;
    private GameActor targetActor;
    private GameActor sourceActor;

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        // The target id is read before the command type, so the stream order differs from the
        // field declaration order.
        this.targetId = stream.readShort();
        this.commandType = stream.readByte();
        this.commandId = stream.readShort();
        this.commandFlag = stream.readByte();
        this.sourceId = stream.readShort();
        this.sourceScope = stream.readByte();
        this.sourceValueId = stream.readShort();
        this.compareMode = stream.readByte();
        this.compareValue = stream.readInt();
    }

    @Override
    public final void resetMissingId(GameActor actor) {
        super.resetMissingId(actor);
        // The command type also serves as the scope when the target is looked up.
        this.targetActor = findNodeByIdAndType(actor, this.targetId, this.commandType);
        this.sourceActor = findNodeByIdAndType(actor, this.sourceId, this.sourceScope);
    }

    @Override
    public final int execute(GameActor actor) {
        GameActor target = this.targetActor == null ? actor : actor.getReplacedActor(this.targetActor);
        GameActor source = this.sourceActor == null ? actor : actor.getReplacedActor(this.sourceActor);
        // Either list being non-null switches execute to one call per effect index, from 0 up to
        // effectCount().
        List targets = (target instanceof EmptyEffect) ? actor.getEffects() : null;
        List sources = (source instanceof EmptyEffect) ? actor.getEffects() : null;

        if ((targets == null) && (sources == null)) {
            runCommand(target, source);
        } else {
            int count = actor.effectCount();
            for (int i = 0; i < count; i++)
                runCommand(targets != null ? (GameActor) targets.get(i) : target,
                        sources != null ? (GameActor) sources.get(i) : source);
        }
        return 0;
    }

    /**
     * Runs once per target and source pair; the number returned by ComparisonUtil.combine is the
     * value given to the command.
     */
    private void runCommand(GameActor target, GameActor source) {
        int i = ComparisonUtil.combine(evaluateValue(source, this.sourceScope, this.sourceValueId), this.compareMode,
                this.compareValue);
        // Command types 3 and 4 get a null target, so the resolved target actor is ignored for
        // them.
        if ((this.commandType == 3) || (this.commandType == 4))
            ScriptOperations.applyCommand(null, this.commandType, this.commandId, i, this.commandFlag);
        else
            ScriptOperations.applyCommand(target, this.commandType, this.commandId, i, this.commandFlag);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
