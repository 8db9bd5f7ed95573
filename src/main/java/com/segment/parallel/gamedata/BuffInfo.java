/*
 * Holds one read-only item template loaded from a binary stream. readFrom fills the base
 * ActionData fields first, then fixed scalar fields, then a property table with one flag per row,
 * and finally three ItemDrop arrays, in that order. The getters return the loaded values, and
 * getPropertyValue and hasProperty forward to the PropertyTable. dispose releases the table and
 * the arrays, so no getter that relies on them should be called afterwards.
 */
package com.segment.parallel.gamedata;

import com.segment.parallel.calc.ScriptOperations;
import java.io.DataInputStream;

/**
 * 道具信息模板
 * 
 */
public final class BuffInfo extends ActionData {

    private ItemDrop[]  requirements;   // 持有限制
    private ItemDrop[]  effects;        // 作用
    private ItemDrop[]  materials;      // 材料

    private byte        slot;           // 装备部位
    private short       flags;          // 能否卖出能否丢弃
    private int         itemId;
    private int         price;
    private int         weight;
    private int         duration;

    /**
     * Built with flags enabled, so each of its 39 rows is read with a trailing boolean and
     * hasProperty can answer per row.
     */
    private PropertyTable propertyTable = new PropertyTable(true);  // 装备提供的属性表

    protected BuffInfo(GameData context) {
        super(context);

    }

    public final int getPrice() {
        return price;
    }

    public final int getWeight() {
        return weight;
    }

    public final int getDuration() {
        return duration;
    }

    public final ItemDrop[] getRequirements() {
        return requirements;
    }

    public final ItemDrop[] getEffects() {
        return effects;
    }

    public final ItemDrop[] getMaterials() {
        return materials;
    }

    public final byte getSlot() {
        return slot;
    }

    public final boolean isSellable() {
        // True when ScriptOperations.hasBits finds the value 2 in flags.
        return ScriptOperations.hasBits(flags, 2);
    }

    public final boolean isDroppable() {
        // Inverted: the item counts as droppable only when hasBits does not find the value 4 in
        // flags.
        return !ScriptOperations.hasBits(flags, 4);
    }

    /**
     * 获得相应属性的属性点数
     */
    public final int getPropertyValue(int index, int level) {
        return this.propertyTable.getProperty(index, level);
    }

    /**
     * 检查装备有没有提供的属性
     */
    public final boolean hasProperty(int index) {
        return this.propertyTable.isFlagSet(index);
    }

    @Override
    public final GameDataEntry readFrom(DataInputStream input) throws Exception {
        // The reads below must follow the stream's field order exactly; each read advances the
        // stream, so swapping two reads shifts every later value.
        super.readFrom(input);
        this.itemId = input.readInt();
        this.price = input.readInt();
        this.flags = input.readShort();
        this.slot = input.readByte();

        // 物品重量 持续时间
        this.weight = input.readInt();
        this.duration = input.readInt();

        // Consumes 39 rows of six floats, each row followed by one boolean flag.
        this.propertyTable.readFrom(input);

        this.requirements = ItemDrop.readArray(input);
        this.effects = ItemDrop.readArray(input);
        this.materials = ItemDrop.readArray(input);

        return (this);
    }

    @Override
    public final void dispose() {
        this.propertyTable.dispose();
        this.propertyTable = null;

        this.requirements = null;
        this.effects = null;
        this.materials = null;
    }
}
