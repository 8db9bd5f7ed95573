/*
 * Evaluates combine(v1, op1, v2) op2 v3. The first operand always comes from getSourceValue, while
 * the second and third come either from getSourceValue or from a literal int. readFields reads a
 * variable-length record whose layout depends on two boolean flags. evaluate relies on the same
 * flags to choose which fields hold data.
 */
package com.segment.parallel.condition;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

/** 复合三重比较: combine(slot1, op1, slot2) op2 slot3。
 *  <p>args: variable-length, see readFields for structure.</p> */
public class CompositeCondition extends ScriptCheck
{
    private byte  op1;
    private short slot1;
    private boolean hasSecond;
    private byte  op2;
    private int   constant1;
    private short slot2;
    private byte  offset1;
    private short limit3;
    private short limit1;
    private byte  offset3;
    private boolean hasThird;
    private short slot3;
    private byte  offset2;
    private short limit2;
    private int   constant3;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        slot1 = s.readShort();
        offset1 = s.readByte();
        limit1 = s.readShort();
        op1 = s.readByte();
        // When hasSecond is true, the record carries slot2, offset2 and limit2 (5 bytes) instead
        // of the 4-byte constant1. The same holds for hasThird, so the whole record is 17, 18 or
        // 19 bytes long.
        hasSecond = s.readBoolean();
        if (hasSecond)
        {
            slot2 = s.readShort();
            offset2 = s.readByte();
            limit2 = s.readShort();
        }
        else
        {
            constant1 = s.readInt();
        }
        op2 = s.readByte();
        hasThird = s.readBoolean();
        if (hasThird)
        {
            slot3 = s.readShort();
            offset3 = s.readByte();
            limit3 = s.readShort();
        }
        else
        {
            constant3 = s.readInt();
        }
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        SpriteMap actor = ((GameActor) executor).getMap();
        int v1 = getSourceValue(actor, slot1, offset1, limit1);
        int v2 = hasSecond ? getSourceValue(actor, slot2, offset2, limit2) : constant1;
        int v3 = hasThird ? getSourceValue(actor, slot3, offset3, limit3) : constant3;
        // The combined value of v1 and v2 becomes the left side of the final comparison, with v3
        // on the right.
        return ComparisonUtil.compare(ComparisonUtil.combine(v1, op1, v2), op2, v3);
    }

    @Override public String toString() { return super.toString(); }
}
