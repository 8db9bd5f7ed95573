/*
 * Holds the mutable state of one piece of equipment: its level, a custom int array and up to 39
 * property values derived from the owning EquipmentInfo's property grid. setLevel and addLevel go
 * through updatePropertyDatas, which adds only the difference between the old and new level's
 * polynomial values. readFields and writeTo load and save the level, custom data and property
 * values, and copy clones a template into a new instance.
 */
package com.segment.parallel.gamedata;

import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.debug.DebugFlags;
import com.segment.ui.serial.InputReadable;
import com.segment.ui.serial.OutputWritable;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class EquipmentData implements OutputWritable, InputReadable, Disposable {
    private EquipmentInfo equipmentInfo;
    private int[]         propertyDatas;

    private short         level;
    private int[]         customData;

    public EquipmentData(EquipmentInfo equipmentInfo, boolean hasPropertyDatas) {
        this.equipmentInfo = equipmentInfo;

        // Without property data, propertyDatas stays null until updatePropertyDatas runs with
        // reset true.
        if (hasPropertyDatas) {
            this.propertyDatas = new int[39];
        }
    }

    /**
     * Columns 0 to 3 of each grid row are polynomial coefficients and column 5 is the cap. With
     * reset, the array is rebuilt from the new level alone; without it, each row gains
     * evaluate(new) minus evaluate(old). Example: for row {0,1,2,3,...}, level 1 gives 6 and level
     * 2 gives 11, so moving from level 1 to level 2 adds 5.
     */
    public final void updatePropertyDatas(int level, float[][] grid, boolean reset) {
        short originalLevel = this.level;
        this.level = (short) level;

        if (reset) {
            this.propertyDatas = new int[39];
        }

        for (int i = 0; i < this.propertyDatas.length; ++i) {
            final float[] gridRow = grid[i];
            // Rows whose four coefficients are all zero are skipped, which keeps any value already
            // stored for them.
            if (PropertyTable.hasValues(gridRow)) {

                int value = PropertyTable.evaluate(level, gridRow);
                value -= (reset ? 0 : PropertyTable.evaluate(originalLevel, gridRow));

                this.propertyDatas[i] += value;

                // 属性值不能超过设定的属性最大值
                if (this.propertyDatas[i] > gridRow[5]) {
                    this.propertyDatas[i] = (int) gridRow[5];
                }
            }
        }
    }

    public final int getMinValue(int propertyType) {
        return ((int) this.equipmentInfo.getPropertyGrid()[propertyType][4]);
    }

    public final int getMaxValue(int propertyType) {
        return ((int) this.equipmentInfo.getPropertyGrid()[propertyType][5]);
    }

    /**
     * Computes the value directly from the grid at the given level, ignoring propertyDatas, then
     * clamps it to column 4 and then to column 5. Example: an evaluated 3 with min 5 and max 10
     * gives 5. If min is greater than max, max wins.
     */
    public final int getProperty(int propertyType, int level) {
        final int property = PropertyTable.evaluate(level, this.equipmentInfo.getPropertyGrid()[propertyType]);
        final int clampedMinimum = Math.max(getMinValue(propertyType), property);
        final int clampedWithMaximum = Math.min(getMaxValue(propertyType), clampedMinimum);

        return clampedWithMaximum;
    }

    public final void setLevel(short level) {
        updatePropertyDatas(level, this.equipmentInfo.getPropertyGrid(), false);
    }

    public final void addLevel(short amount) {
        // The sum is cast to short, so it wraps past 32767.
        setLevel((short) (this.level + amount));
    }

    public final short getLevel() {
        return level;
    }

    public final void setCustomData(int id, int data) {
        this.customData[id] = data;
    }

    public final int getCustomData(int id) {
        return this.customData[id];
    }

    public final int[] getPropertyDatas() {
        return this.propertyDatas;
    }

    /**
     * 返回物件的样板
     */
    public final EquipmentInfo getEquipment() {
        return equipmentInfo;
    }

    public final byte getItemType() {
        return 0;
    }

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        this.level = stream.readShort();

        int length = stream.readShort();
        // The array is sized only on the first read. Later reads keep that length: extra stream
        // values are skipped, and when the stream has fewer values the trailing slots stay
        // unchanged.
        if (this.customData == null) {
            this.customData = new int[length];
        }

        for (int i = 0; i < length; ++i) {
            if (i < this.customData.length) {
                this.customData[i] = stream.readInt();
            }
            else {
                stream.readInt();
            }
        }

        if (this.propertyDatas != null) {
            // 用调试标记判断能否储存额外的属性数据
            if (DebugFlags.level > 0) {
                length = stream.readShort();
            }
            else {
                // 调试标记为0时固定读取32个属性值
                length = 32;
            }

            for (int i = 0; i < length; ++i) {
                this.propertyDatas[i] = stream.readInt();
            }
        }
    }

    @Override
    public final void writeTo(DataOutputStream stream) throws Exception {
        /*
           附加属性值的保存逻辑
           (1). level 等级
           (2). customData，自定义属性
           (3). propertyDatas, 其它附加属性
        */

        stream.writeShort(this.level);

        // Requires customData to exist, which readFields or copy sets up.
        stream.writeShort(this.customData.length);
        for (int i = 0; i < this.customData.length; ++i) {
            stream.writeInt(this.customData[i]);
        }

        if (this.propertyDatas != null) {
            stream.writeShort(this.propertyDatas.length);
            for (int i = 0; i < this.propertyDatas.length; ++i) {
                stream.writeInt(this.propertyDatas[i]);
            }
        }
    }

    public final EquipmentData copy() {
    	// Passing true gives the copy its own 39-slot propertyDatas. The source must already have
    	// customData and propertyDatas, or this method throws.
    	EquipmentData result = new EquipmentData(equipmentInfo, true);
        result.level = level;
        result.customData = new int[customData.length];
        
        System.arraycopy(customData, 0, result.customData, 0, customData.length);
        System.arraycopy(propertyDatas, 0, result.propertyDatas, 0, propertyDatas.length);

        return result;
    }

    @Override
    public final void dispose() {
        this.customData = null;
        this.propertyDatas = null;
    }
}
