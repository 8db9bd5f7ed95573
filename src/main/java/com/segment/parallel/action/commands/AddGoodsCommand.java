/*
 * A script action that reads three shorts and, when run, adds goods to the sprite returned by
 * SpriteMap.getCurrentSprite() instead of the running thread's map; it returns 0.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;

public class AddGoodsCommand extends ScriptAction {
    private short itemId, count;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        // The first short is read and dropped, but it must still be consumed so that itemId and
        // count line up with their bytes.
        dis.readShort();
        itemId = dis.readShort();
        count = dis.readShort();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        SpriteMap.getCurrentSprite().addGoods(itemId, count);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
