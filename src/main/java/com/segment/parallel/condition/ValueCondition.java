/*
 * Compares a task record's value with a threshold by operator code. readFields first reads a
 * 4-byte record: short task index, byte operator and byte threshold.
 */
package com.segment.parallel.condition;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.gamedata.TaskData;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;

import java.io.DataInputStream;

/** 任务数据值比较。
 *  <p>args: [0]index(H) [2]operator(B) [3]threshold(B)</p> */
public class ValueCondition extends ScriptCheck
{
    private short index;
    private byte  operator;
    private byte  threshold;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        index = s.readShort();
        operator = s.readByte();
        // The threshold is a signed byte, so it spans -128 to 127; a stored 200, for example,
        // arrives as -56.
        threshold = s.readByte();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        return ComparisonUtil.compare(((TaskData) gameData.getTasks()[index]).getValue(), operator, threshold);
    }

    @Override public String toString() { return super.toString(); }
}
