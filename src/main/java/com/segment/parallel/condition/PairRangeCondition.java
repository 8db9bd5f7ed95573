/*
 * Compares two values with a single operator code, each value read by getSourceValue from a slot,
 * an offset byte and a limit short. readFields consumes a fixed 11-byte record in left-then-right
 * order.
 */
package com.segment.parallel.condition;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

/** 双值比较。
 *  <p>args: [0]leftSlot(H) [2]leftField(B) [3]leftLimit(H)
 *           [5]operator(B) [6]rightSlot(H) [8]rightField(B) [9]rightLimit(H)</p> */
public class PairRangeCondition extends ScriptCheck
{
    private short leftKey;
    private byte  leftOffset;
    private short leftLimit;
    private byte  operator;
    private short rightKey;
    private byte  rightOffset;
    private short rightLimit;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        leftKey    = s.readShort();
        leftOffset = s.readByte();
        leftLimit  = s.readShort();
        operator   = s.readByte();
        rightKey   = s.readShort();
        rightOffset= s.readByte();
        rightLimit = s.readShort();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        SpriteMap actor = ((GameActor) executor).getMap();
        // Both lookups resolve their slots against the same map, taken from the executing actor.
        // The left value is always the first argument to compare, so swapping the two sides
        // reverses any asymmetric operator.
        int left  = getSourceValue(actor, leftKey, leftOffset, leftLimit);
        int right = getSourceValue(actor, rightKey, rightOffset, rightLimit);
        return ComparisonUtil.compare(left, operator, right);
    }

    @Override public String toString() { return super.toString(); }
}
