/*
 * Compares one entry of a slot-selected actor's props array against a signed 32-bit threshold,
 * using an operator code. readFields first consumes an 8-byte record: short slot, byte index, byte
 * operator and int threshold.
 */
package com.segment.parallel.condition;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

/** 数组值阈值比较。
 *  <p>args: [0]slot(H) [2]index(B) [3]operator(B) [4]threshold(I)</p> */
public class ByteArrayThresholdCondition extends ScriptCheck
{
    private int   threshold;
    private short slot;
    private byte  index;
    private byte  operator;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        slot = s.readShort();
        index = s.readByte();
        operator = s.readByte();
        threshold = s.readInt();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        SpriteMap actor = ((GameActor) executor).getMap();
        // The actor is resolved by slot from the executor's map through getActor. ComparisonUtil
        // decides what each operator code means, with the props value on the left and the
        // threshold on the right.
        return ComparisonUtil.compare(getActor(actor, slot).props[index], operator, threshold);
    }

    @Override public String toString() { return super.toString(); }
}
