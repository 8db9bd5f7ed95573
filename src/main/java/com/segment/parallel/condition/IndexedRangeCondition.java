/*
 * Compares one value of a slot-selected actor with a 16-bit limit by operator code. The source of
 * the value depends on the index byte, and readFields reads a 6-byte record.
 */
package com.segment.parallel.condition;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

/** 索引值比较。
 *  <p>args: [0]slot(H) [2]index(B) [3]operator(B) [4]limit(H)</p>
 *  <p>index<17: baseInfo[index]; 否则: getStatValue(0, index)</p> */
public class IndexedRangeCondition extends ScriptCheck
{
    private short limit;
    private short slot;
    private byte  index;
    private byte  operator;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        slot = s.readShort();
        index = s.readByte();
        operator = s.readByte();
        limit = s.readShort();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        GameActor actor = getActor(((GameActor) executor).getMap(), slot);
        // Indices below 17 read baseInfo directly. Index 17 and above go through getStatValue
        // instead; for example, index 20 becomes getStatValue(0, 20). Both branches compare
        // against the same limit.
        if (index < 17)
            return ComparisonUtil.compare(actor.baseInfo[index], operator, limit);
        return ComparisonUtil.compare(actor.getStatValue(0, index), operator, limit);
    }

    @Override public String toString() { return super.toString(); }
}
