/*
 * Reads four shorts and, when run, changes the fields of the Rectangle returned by the running
 * actor's tile layer getViewRect; the handler must be a GameActor, and the method returns 0.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import com.segment.geometry.Rectangle;

public class AdjustStatCommand extends ScriptAction {
    private short dx, dy, weightA, weightB;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        dx = dis.readShort();
        dy = dis.readShort();
        weightA = dis.readShort();
        weightB = dis.readShort();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        Rectangle r = ((GameActor)
                handler).getMap().getTileLayer().getViewRect();
        // Moving x and y back by dx and dy while growing width and height by dx plus weightA and
        // dy plus weightB moves the right edge by weightA alone; e.g. x=10, width=100, dx=5,
        // weightA=3 gives x=5, width=108, and the right edge goes from 110 to 113.
        r.x -= dx;
        r.y -= dy;
        r.width += dx + weightA;
        r.height += dy + weightB;
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
