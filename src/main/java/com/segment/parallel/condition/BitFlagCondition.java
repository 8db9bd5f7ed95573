/*
 * Tests one bit of a slot-selected actor against an expected boolean. readFields must first fill
 * the slot, bit index and expectation from a 4-byte record (short, byte, byte), and only then can
 * evaluate run.
 */
package com.segment.parallel.condition;

import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

/** 位标志位检查。
 *  <p>args: [0]slot(H) [2]bitIndex(B) [3]expected(B)</p> */
public class BitFlagCondition extends ScriptCheck
{
    private short   slot;
    private byte    bitIndex;
    private boolean expected;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        slot = s.readShort();
        bitIndex = s.readByte();
        expected = s.readBoolean();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        GameActor actor = getActor(((GameActor) executor).getMap(), slot);
        boolean result;

        // Indices 0 to 31 are tested through checkFlag with 1 << bitIndex, and higher indices
        // through hasStateMask shifted down by 32. For example, index 35 tests mask 1 << 3 = 8.
        if (bitIndex < 32)
            result = (actor.checkFlag(1 << bitIndex) == expected);
        else
            result = (actor.hasStateMask(1 << (bitIndex - 32)) == expected);

        return result;
    }

    @Override public String toString() { return super.toString(); }
}
