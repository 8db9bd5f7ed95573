/*
 * Reads a text id followed by a byte-counted list of ints; getText looks the text up through
 * PlatformBridge on each call, and flags are never read from the stream but only set by setFlags.
 */
package com.segment.parallel.gamedata;

import com.segment.parallel.core.PlatformBridge;
import java.io.DataInputStream;

public final class TextListRecord implements GameDataEntry {

    /** 文字的id */
    private int textId;

    private int[] values;

    /** 标记 */
    private byte flags;

    protected TextListRecord() {
    }

    @Override
    public final GameDataEntry readFrom(DataInputStream dis) throws Exception {

        textId = dis.readInt();

        // The count is a signed byte, so a list holds at most 127 values.
        byte len = dis.readByte();
        values = new int[len];

        for (int i = 0; i < len; i++) {
            values[i] = dis.readInt();
        }
        return this;
    }

    public final String getText() {
        return PlatformBridge.getInstance().getText(textId);
    }

    public final int[] getValues() {
        return values;
    }

    public final byte getFlags() {
        return flags;
    }

    /** setter.flags */
    public final void setFlags(int i) {
        flags = (byte) i;
    }

    @Override
    public final void dispose() {
        values = null;
    }
}
