/*
 * Resolves the actors in two slots and then returns false, so evaluate never reports true.
 * readFields reads 5 bytes and discards the middle one.
 */
package com.segment.parallel.condition;

import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

/** 查询两个槽位的角色后始终返回 false。
 *  <p>args: [0]slot1(H) [2]unused(B) [3]slot2(H)</p> */
public class SideEffectCondition extends ScriptCheck
{
    private short slot1;
    private short slot2;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        slot1 = s.readShort();
        // The middle byte is consumed so that slot2, and any data after this record, start at the
        // right offset.
        s.readByte();
        slot2 = s.readShort();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        SpriteMap actor = ((GameActor) executor).getMap();

        getActor(actor, slot1);
        getActor(actor, slot2);

        return false;
    }

    @Override public String toString()
    {
        return super.toString();
    }
}
