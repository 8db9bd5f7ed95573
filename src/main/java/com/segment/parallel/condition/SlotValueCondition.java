package com.segment.parallel.condition;

import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

/** 槽位数据值比较。
 *  <p>args: [0]slot(H) [2]value(H)</p> */
public class SlotValueCondition extends ScriptCheck
{
    private short slot;
    private short expectedValue;

    @Override
    public final void readFrom2(DataInputStream s) throws Exception
    {
        slot = s.readShort();
        expectedValue = s.readShort();
        // A trailing byte is read and discarded, making the record 5 bytes. Dropping this read
        // would shift every following record.
        s.readByte();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        SpriteMap actor = ((GameActor) executor).getMap();
        // Only baseInfo[9] is tested, by exact equality. No operator byte is involved.
        return getActor(actor, slot).baseInfo[9] == expectedValue;
    }

    @Override public String toString() { return super.toString(); }
}
