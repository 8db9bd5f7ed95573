package com.segment.parallel.condition;

import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

/** 槽位数据值比较。
 *  <p>args: [0]slot(H) [2]value(H) [4]expected(B:non-zero=true)</p> */
public class SlotValueCondition extends ScriptCheck
{
    private short slot;
    private short expectedValue;
    private boolean expectedMatch;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        slot = s.readShort();
        expectedValue = s.readShort();
        // The trailing byte is the expected result, making the record 5 bytes, as in its twin
        // BooleanMatchCondition.
        expectedMatch = s.readBoolean();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        SpriteMap actor = ((GameActor) executor).getMap();
        // Only baseInfo[9] is tested, by exact equality; a false expectedMatch inverts the result.
        return (getActor(actor, slot).baseInfo[9] == expectedValue) == expectedMatch;
    }

    @Override public String toString() { return super.toString(); }
}
