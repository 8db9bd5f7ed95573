/*
 * True when the flags of the config record at the given index equal the expected byte. readFields
 * reads a 3-byte record.
 */
package com.segment.parallel.condition;

import com.segment.parallel.gamedata.TextListRecord;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;

import java.io.DataInputStream;

/** 对象属性值匹配。
 *  <p>args: [0]objectIndex(H) [2]expectedValue(B)</p> */
public class ObjectValueCondition extends ScriptCheck
{
    private short index;
    private byte  expectedValue;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        index = s.readShort();
        expectedValue = s.readByte();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        // expectedValue is sign-extended before the == test, so a stored byte of 0xFF compares as
        // -1.
        return ((TextListRecord) gameData.getConfigs()[index]).getFlags() == expectedValue;
    }

    @Override public String toString() { return super.toString(); }
}
