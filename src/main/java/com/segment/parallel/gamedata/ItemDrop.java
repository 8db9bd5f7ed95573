/*
 * Reads one drop record of id, type, amount and hidden flag from a stream, and reads a
 * count-prefixed array of such records.
 */
package com.segment.parallel.gamedata;

import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;

public final class ItemDrop implements InputReadable
{
    public short itemId;
    public byte  itemType;
    public int   itemAmount;
    public boolean isHidden;

    @Override public final void readFields(final DataInputStream dis) throws Exception
    {
        // The field order is fixed by the stream: short, byte, int and boolean, so each record
        // takes 2+1+4+1 = 8 bytes.
        itemId = dis.readShort();
        itemType = dis.readByte();
        itemAmount = dis.readInt();
        isHidden = dis.readBoolean();
    }

    // Returns null when the stored count is not positive.
    public final static ItemDrop[] readArray(final DataInputStream dis) throws Exception
    {
        ItemDrop[] array = null;

        final short count = dis.readShort();
        // A zero or negative count consumes only the two count bytes.
        if (count > 0) {
            array = new ItemDrop[count];
            for (int i = 0; i < count; ++i) {
                array[i] = new ItemDrop();
                array[i].readFields(dis);
            }
        }

        return array;
    }
}
