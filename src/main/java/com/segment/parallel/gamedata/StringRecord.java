/*
 * Holds one string read with readUTF, the length-prefixed modified UTF-8 form, and drops it on
 * dispose.
 */
package com.segment.parallel.gamedata;

import java.io.DataInputStream;

public final class StringRecord implements GameDataEntry {

    protected StringRecord() {
    }

    private String name;

    @Override
    public final GameDataEntry readFrom(DataInputStream dis) throws Exception {
        name = dis.readUTF();
        return this;
    }

    public final String getName() {
        return name;
    }

    @Override
    public final void dispose() {
        name = null;
    }
}
