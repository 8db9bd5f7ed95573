/*
 * Skill record that reuses ActionData's entry and frame shorts and then reads its own ids, cost,
 * power, scope, range, a property table and a drop list. Name and description getters resolve
 * their stored text ids through PlatformBridge at call time.
 */
package com.segment.parallel.gamedata;

import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.core.PlatformBridge;

import java.io.DataInputStream;

public final class SkillData extends ActionData
{
    private int nameId;
    private int orderId;
    private short cost;
    private short power;
    private byte scope;
    private int range;
    private int nameTextId;
    private int briefTextId;
    private int detailTextId;
    private PropertyTable params;
    private ItemDrop[] drops;

    protected SkillData(final GameData root)
    {
        super(root);
        params = new PropertyTable(true);
    }

    @Override public final GameDataEntry readFrom(final DataInputStream dis) throws Exception
    {
        // The parent's two shorts come first in each skill record, and collectIds later reads the
        // first of them through getTargetX.
        super.readFrom(dis);

        nameId = dis.readInt();
        orderId = dis.readInt();
        cost = dis.readShort();
        power = dis.readShort();
        scope = dis.readByte();
        // Stream order differs from field order: the name text id comes before the range.
        nameTextId = dis.readInt();
        range = dis.readInt();
        briefTextId = dis.readInt();
        detailTextId = dis.readInt();
        params.readFrom(dis);
        // drops stays null when the stored count is not positive.
        drops = ItemDrop.readArray(dis);
        return this;
    }

    public final int getOrderId()
    {
        return orderId;
    }

    public final ItemDrop[] getDrops()
    {
        return drops;
    }

    /**
     * Returns nameTextId, while getName looks up nameId, so the two can differ.
     */
    public final int getNameId()
    {
        return nameTextId;
    }

    public final int getRange()
    {
        return range;
    }

    public final short getCost()
    {
        return cost;
    }

    public final byte getScope()
    {
        return scope;
    }

    public final boolean isUsable()
    {
        // Usability is derived from power through ScriptOperations.hasBits with 2 rather than from
        // a stored flag.
        return ScriptOperations.hasBits(power, 2);
    }

    public final int getProperty(final int index_a, final int index_b)
    {
        return params.getProperty(index_a, index_b);
    }

    public final boolean hasProperty(final int index)
    {
        return params.isFlagSet(index);
    }

    public final String getName()
    {
        return PlatformBridge.getInstance().getText(nameId);
    }

    public final String getBriefDescription()
    {
        return PlatformBridge.getInstance().getText(briefTextId);
    }

    public final String getDetailedDescription()
    {
        return PlatformBridge.getInstance().getText(detailTextId);
    }

    @Override public final void dispose()
    {
        params.dispose();
        params = null;
        drops = null;
    }
}
