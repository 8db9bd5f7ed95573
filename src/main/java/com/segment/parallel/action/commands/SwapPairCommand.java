/*
 * Reads two shorts and, when run, hands this command to the ShopPanel state handler at index 11,
 * switches the current scene to 11 and returns 1; getLeft and getRight expose the two values to
 * whoever receives the command.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.battle.ui.ShopPanel;
import com.segment.parallel.core.PlatformBridge;

public class SwapPairCommand extends ScriptAction {
    private short left, right;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        left = dis.readShort();
        right = dis.readShort();
    }

    /**
     * @return the right
     */
    public final short getRight() {
        return right;
    }

    /**
     * @return the left
     */
    public final short getLeft() {
        return left;
    }

    @Override
    public final byte execute(ScriptThread handler) {
        ((ShopPanel) PlatformBridge.getInstance().
                getStateHandler(11)).selectItem(this);
        PlatformBridge.getInstance().setCurrentScene(11);
        return 1;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
