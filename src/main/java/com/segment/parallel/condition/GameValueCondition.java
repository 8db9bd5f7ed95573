/*
 * Compares a global system variable's value with an int threshold by operator code. On every
 * evaluation, the variable is looked up by index in the array from the platform's game-data addin,
 * so the value is read as it stands at call time.
 */
package com.segment.parallel.condition;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.gamedata.SystemVariable;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;

import java.io.DataInputStream;

/** 系统变量值比较。比较全局系统变量的值。
 *  <p>args: [0]index(H) [2]operator(B) [3]threshold(I)</p> */
public class GameValueCondition extends ScriptCheck
{
    private short index;
    private byte operator;
    private int threshold;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        index = s.readShort();
        operator = s.readByte();
        threshold = s.readInt();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        // The array element is cast to SystemVariable before getValue is called. The variable's
        // value is the left operand and the threshold the right.
        return ComparisonUtil.compare(((SystemVariable) PlatformBridge.getInstance().getGameDataAddin().getSystemVariates()[index]).getValue(),
                operator, threshold);
    }

    @Override
    public String toString()
    {
        return super.toString();
    }
}
