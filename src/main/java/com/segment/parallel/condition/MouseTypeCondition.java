/*
 * Asks a slot-selected actor whether it handles the current mouse state, then compares that answer
 * with an expected boolean. The boolean, along with the slot, comes from a 3-byte record.
 */
package com.segment.parallel.condition;

import com.segment.display.MouseState;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

/** 鼠标类型检查。
 *  <p>args: [0]slot(H) [2]expectedMatch(B:non-zero=true)</p> */
public class MouseTypeCondition extends ScriptCheck
{
    private short   slot;
    private boolean expectedMatch;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        slot = s.readShort();
        expectedMatch = s.readBoolean();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        MouseState np = PlatformBridge.getInstance().getEventBus();
        // With no event bus, or with a mouse type other than 0, the result is false whatever
        // expectedMatch is. An expected false therefore does not make the check pass in those
        // cases.
        if (np != null && np.getMouseType() == 0)
        {
            GameActor actor = getActor(((GameActor) executor).getMap(), slot);
            return expectedMatch == actor.onMouseEvent(np);
        }
        return false;
    }

    @Override public String toString() { return super.toString(); }
}
