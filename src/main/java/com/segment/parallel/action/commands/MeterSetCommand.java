/*
 * Updates one core property of an actor chosen by index. execute writes back
 * ScriptOperations.combineRandomValues applied to the property's current getStat value and the two
 * int operands, with modeA choosing the property and modeB the combine mode.
 */
package com.segment.parallel.action.commands;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;
import java.io.DataInputStream;

public class MeterSetCommand extends ScriptAction {
    private short index;
    private byte modeA;
    private int valueA;
    private byte modeB;
    private int valueB;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        this.index = dis.readShort();
        // The stream stores both mode bytes before both ints, unlike the field declaration order.
        this.modeA = dis.readByte();
        this.modeB = dis.readByte();
        this.valueA = dis.readInt();
        this.valueB = dis.readInt();
    }

    @Override
    public final byte execute(ScriptThread thread) {
        GameActor actor = getActor(((GameActor) thread).getMap(), this.index);
        actor.setCoreProperty(this.modeA, ScriptOperations.combineRandomValues(this.modeB, actor.getStat(this.modeA), this.valueA, this.valueB));
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
