/*
 * Compares one element of a slot-selected actor's unifiedData array with an int threshold, via an
 * operator code. readFields consumes a 9-byte record: short slot, short field index, byte operator
 * and int threshold.
 */
package com.segment.parallel.condition;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

/** 统一字段数组阈值比较。
 *  <p>args: [0]slot(H) [2]field(H) [4]operator(B) [5]threshold(I)</p> */
public class FieldArrayCondition extends ScriptCheck
{
    private int   threshold;
    private short slot;
    private short index;
    private byte  operator;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        slot = s.readShort();
        // The field index is read as a signed short, so it can address entries beyond 127 that a
        // byte index could not reach.
        index = s.readShort();
        operator = s.readByte();
        threshold = s.readInt();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        SpriteMap actor = ((GameActor) executor).getMap();
        return ComparisonUtil.compare(getActor(actor, slot).unifiedData[index], operator, threshold);
    }

    @Override public String toString() { return super.toString(); }
}
