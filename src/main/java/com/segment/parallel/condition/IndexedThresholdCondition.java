/*
 * Compares one element of a slot-selected actor's customData array with an int threshold via an
 * operator code. readFields reads a 9-byte record: short slot, short index, byte operator and int
 * threshold.
 */
package com.segment.parallel.condition;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

/** 槽位索引值比较。
 *  <p>args: [0]slot(H) [2]index(H) [4]operator(B) [5]threshold(I)</p> */
public class IndexedThresholdCondition extends ScriptCheck
{
    private int   threshold;
    private short slot;
    private short index;
    private byte  operator;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        slot = s.readShort();
        index = s.readShort();
        operator = s.readByte();
        threshold = s.readInt();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        SpriteMap actor = ((GameActor) executor).getMap();
        // The map comes from casting the executor to GameActor, so an executor of any other type
        // fails with ClassCastException.
        return ComparisonUtil.compare(getActor(actor, slot).customData[index], operator, threshold);
    }

    @Override public String toString() { return super.toString(); }
}
