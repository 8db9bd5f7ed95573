/*
 * Reads a layer slot and four shorts and, when run, passes them to static TileMap setters for the
 * layer index and for the shake ticks, interval, amount and step; the handler is not used, and the
 * method returns 0.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.model.TileMap;

public class CounterCommand extends ScriptAction {
    private short valueA, valueB, valueC, valueD;
    /**
     * The -1 start value is always overwritten by readFields.
     */
    private byte slot = -1;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        slot = dis.readByte();
        valueA = dis.readShort();
        valueB = dis.readShort();
        valueC = dis.readShort();
        valueD = dis.readShort();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        // These are static calls, so no TileMap instance or handler is needed; the layer index is
        // set before the four shake parameters.
        TileMap.setLayerIndex(slot);
        TileMap.setShakeTicks(valueA);
        TileMap.setShakeInterval(valueB);
        TileMap.setShakeAmount(valueC);
        TileMap.setShakeStep(valueD);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
