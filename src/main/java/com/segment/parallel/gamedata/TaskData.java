/*
 * Task record that reads a name id, a type and a description id from a stream. Names and
 * descriptions come from PlatformBridge text with the player name substituted. value is not read
 * from the stream; it starts at 0 and changes only through setValue.
 */
package com.segment.parallel.gamedata;

import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.core.PlatformBridge;

import java.io.DataInputStream;

public final class TaskData implements GameDataEntry
{
    private int nameId;
    private byte type;
    private int descriptionId;
    private short value;

    protected TaskData()
    {
    }

    @Override public final GameDataEntry readFrom(final DataInputStream dis) throws Exception
    {
        // Each record takes 4+1+4 = 9 bytes: int, byte and then int.
        nameId = dis.readInt();
        type = dis.readByte();
        descriptionId = dis.readInt();
        return this;
    }

    public final String getName()
    {
        return ScriptOperations.replacePlayerName(PlatformBridge.getInstance().getText(nameId));
    }

    public final byte getType()
    {
        return type;
    }

    public final String getDescription()
    {
        return ScriptOperations.replacePlayerName(PlatformBridge.getInstance().getText(descriptionId));
    }

    public final short getValue()
    {
        return value;
    }

    public final void setValue(final short newValue)
    {
        value = newValue;
    }

    @Override public final void dispose()
    {
    }
}
