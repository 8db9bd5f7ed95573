/*
 * Reads one short and stores it minus one, turning a 1-based stream value into a 0-based offset.
 */
package com.segment.parallel.gamedata;

import java.io.DataInputStream;

public final class LevelIndex implements GameDataEntry {
    private short offset;

    @Override
    public final GameDataEntry readFrom(DataInputStream input) throws Exception {
        // Example: 1 becomes 0, 0 becomes -1, and -32768 wraps to 32767 through the short cast.
        this.offset = (short) (input.readShort() - 1);
        return (this);
    }

    @Override
    public final void dispose() {
    }

    public final short getOffset() {
        return offset;
    }
}
