/*
 * Reads two short arrays from a stream, each preceded by a one-byte count, and drops both on
 * dispose.
 */
package com.segment.parallel.gamedata;

import java.io.DataInputStream;

public final class ShortArrayData implements GameDataEntry
{
    private short[] firstArray;
    private short[] secondArray;

    protected ShortArrayData()
    {
    }

    @Override public final GameDataEntry readFrom(final DataInputStream dis) throws Exception
    {
        int i;

        // The count is a signed byte, so at most 127 values are read; a count byte above 127 reads
        // as negative, and allocating the array throws.
        final byte countOfFirst = dis.readByte();
        firstArray = new short[countOfFirst];
        for (i = 0; i < countOfFirst; ++i) {
            firstArray[i] = dis.readShort();
        }

        final byte countOfSecond = dis.readByte();
        secondArray = new short[countOfSecond];
        for (i = 0; i < countOfSecond; ++i) {
            secondArray[i] = dis.readShort();
        }
        return this;
    }

    @Override public final void dispose()
    {
        firstArray = null;
        secondArray = null;
    }
}
