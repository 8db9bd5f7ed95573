/*
 * Delegates to InputManager.matches with a row, a column and the expected boolean, after
 * readFields has read a 3-byte record.
 */
package com.segment.parallel.condition;

import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.input.InputManager;

import java.io.DataInputStream;

/** 输入标志位匹配。
 *  <p>args: [0]col(B) [1]row(B) [2]expected(B:non-zero=true)</p> */
public class FlagMatchCondition extends ScriptCheck
{
    private byte    rowIndex;
    private byte    columnIndex;
    private boolean expected;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        // The record stores the column before the row, but the matches call passes the row first.
        // Swapping either these reads or the call's arguments would transpose the coordinates.
        columnIndex = s.readByte();
        rowIndex    = s.readByte();
        expected    = s.readBoolean();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        return InputManager.matches(rowIndex, columnIndex, expected);
    }

    @Override public String toString() { return super.toString(); }
}
