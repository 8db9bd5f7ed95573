/*
 * Reads a target id, a mode, an amount, an element, the source fields statA, statB, statC and
 * statD, and an int seed. When run, it combines these into one value and applies it through
 * ScriptOperations.applyCommand to a target actor, or to none; it returns 0.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.scene.SpriteMap;

public class StatAttackCommand extends ScriptAction {
    private short targetId;
    private short amount;
    private short statA, statC;
    private byte mode, element, statB, statD;
    private int seed;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        // The read order is fixed by the stream layout, in which shorts, bytes and a closing int
        // are interleaved, so reordering any read shifts every later field.
        targetId = dis.readShort();
        mode = dis.readByte();
        amount = dis.readShort();
        element = dis.readByte();
        statA = dis.readShort();
        statB = dis.readByte();
        statC = dis.readShort();
        statD = dis.readByte();
        seed = dis.readInt();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        SpriteMap sprite = ((GameActor) handler).getMap();
        // getSourceValue derives a value from statA, statB and statC. ComparisonUtil then evaluates it
        // together with statD and seed. amount is passed on separately.
        int value = ComparisonUtil.combine(getSourceValue(sprite, statA, statB, statC), statD, seed);
        // For every mode except 3 and 4, the target is looked up by targetId on the running
        // actor's map, so the handler must be a GameActor.
        GameActor target;
        // modes 3 and 4 take no target
        if (mode == 3 || mode == 4) target = null;
        else target = getActor(sprite, targetId);
        ScriptOperations.applyCommand(target, mode, amount, value, element);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
