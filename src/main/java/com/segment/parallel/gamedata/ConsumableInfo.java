/*
 * Describes a consumable item template. readFrom reads the base Item fields, then 39 property
 * ints, a flag short, two animation ids, a target byte and an effect time, in exactly that order.
 * canUse, canSell and canDrop each pass one flag value (1, 2 and 4) to ScriptOperations.hasBits.
 * count is not part of the stream and is set only through setCount.
 */
package com.segment.parallel.gamedata;

import com.segment.parallel.calc.ScriptOperations;
import java.io.DataInputStream;

/**
 * 消耗品信息模板
 * 
 */
public final class ConsumableInfo extends Item {

    private int[]        propertyDatas;
    
    private int          count;                         // 消耗品数量
    private short        userAnimationID;               // 使用者动画ID
    private short        recipientAnimationID;          // 受动者动画ID
    private short        flags;                         // “可以使用”、“可以卖出”、“可以丢弃”
    private byte         affectActor;                   // 效果对象
    private short      affectTime;                      // 效用时间

    protected ConsumableInfo(GameData context) {
        super(context);

        // Fixed at 39 entries; readFrom reads exactly this many ints, so changing the size changes
        // the record format.
        this.propertyDatas = new int[39];
    }

    @Override
    public final GameDataEntry readFrom(DataInputStream input) throws Exception {
        super.readFrom(input);

        for (int i = 0; i < this.propertyDatas.length; ++i) {
            this.propertyDatas[i] = input.readInt();
        }

        this.flags = input.readShort();
        this.userAnimationID = input.readShort();
        this.recipientAnimationID = input.readShort();
        this.affectActor = input.readByte();
        this.affectTime = input.readShort();
        return (this);
    }

    @Override
    public final byte getItemType() {
        // Type code 1 marks consumables; EquipmentInfo reports 0.
        return 1;
    }

    public final boolean canUse() {
        return ScriptOperations.hasBits(flags, 1);
    }

    public final boolean canSell() {
        return ScriptOperations.hasBits(flags, 2);
    }

    public final boolean canDrop() {
        // Unlike BuffInfo.isDroppable, the result of testing the value 4 is not inverted here.
        return ScriptOperations.hasBits(flags, 4);
    }

    public final short getUserAnimationID() {
        return userAnimationID;
    }

    public final short getRecipientAnimationID() {
        return recipientAnimationID;
    }

    public final byte getAffectActor() {
        return affectActor;
    }

    public final short getAffectTime() {
        return affectTime;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        // Negative counts clamp to zero, e.g. setCount(-3) stores 0.
        this.count = (count < 0 ? 0 : count);
    }

    public final int[] getPropertyDatas() {
        // Returns the live array, so writes by the caller change this template.
        return (this.propertyDatas);
    }

    @Override
    public final void dispose() {
        super.dispose();

        this.propertyDatas = null;
    }

}
