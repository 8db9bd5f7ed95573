/*
 * Holds 39 property rows of six floats, optionally with one boolean flag per row. Columns 0 to 3
 * are cubic coefficients that evaluate turns into a value for a level. Columns 4 and 5 are the
 * minimum and maximum that getProperty clamps to.
 */
package com.segment.parallel.gamedata;

import java.io.DataInputStream;

/**
 * 属性表
 * 
 */
public class PropertyTable implements GameDataEntry{

    private float[][]    table;      // 属性表的所有属性
    private boolean[]    flags;      // 当前标记

    public PropertyTable(boolean useFlags) {    
        if (useFlags) {
            this.flags = new boolean[39];
        }

        this.table = new float[39][6];
    }

    public final float[] getRow(int index) {
        return (this.table[index]);
    }

    public int getMinValue(int index) {
        return ((int)this.table[index][4]);
    }

    public int getMaxValue(int index) {
        return ((int)this.table[index][5]);
    }

    public int getProperty(int index, int level) {
        final int property = PropertyTable.evaluate(level, this.table[index]);
        final int clampedMinimum = Math.max(getMinValue(index), property);
        final int clampedWithMaximum = Math.min(getMaxValue(index), clampedMinimum);

        return (clampedWithMaximum);
    }

    /**
     * 返回指定标记
     */
    public final boolean isFlagSet(int index) {
        // Without flags, every index reports false.
        return (this.flags != null ? this.flags[index] : false);
    }

    @Override
    public GameDataEntry readFrom(DataInputStream stream) throws Exception {
        for (int i = 0; i < this.table.length; ++i) {
            for (int j = 0; j < this.table[i].length; ++j) {
                this.table[i][j] = stream.readFloat();
            }

            // Each row's flag follows its six floats in the stream, so whether flags are used
            // decides the record layout.
            if (this.flags != null) {
                this.flags[i] = stream.readBoolean();
            }
        }

        return this;
    }

    @Override
    public void dispose() {
        this.table = null;
        this.flags = null;
    }

    /**
     * A row whose four coefficients are all zero evaluates to 0 at every level;
     * updatePropertyDatas uses this check to skip such rows.
     */
    public static final boolean hasValues(final float[] values) {
        return (values[0] != 0.0f || values[1] != 0.0f || values[2] != 0.0f || values[3] != 0.0f);
    }

    public static final int evaluate(int level, final float[] values) {
        // Computes c0*L^3 + c1*L^2 + c2*L + c3 in float and truncates toward zero. Example: level
        // 2 with {1, 0, 0, 5} gives 8 + 5 = 13.
        return ((int) (values[0] * level * level * level + values[1] * level * level + values[2] * level + values[3]));
    }
}
