/*
 * Reads a crafting recipe from one stream in this order: a short element count, that many
 * ItemStack records, an int price and three reserved ints.
 */
package com.segment.parallel.gamedata;

import com.segment.base.lifecycle.Disposable;
import com.segment.ui.serial.InputReadable;
import java.io.DataInputStream;

/**
 * 锻造配方
 * 
 */
public final class CraftRecipe implements InputReadable, Disposable {

    private ItemStack[] partsElements;// 配方制造部分元素
    private int money;                // 配方价格
    private int[] reserveValues = new int[3];// 保留数据
    
    @Override
    public final void readFields(DataInputStream input) throws Exception {
        // A negative count makes the array allocation throw NegativeArraySizeException. A count of
        // zero gives an empty recipe that still reads money and the reserved ints.
        int length = input.readShort();
        this.partsElements = new ItemStack[length];

        for (int i = 0; i < this.partsElements.length; ++i) {
            this.partsElements[i] = new ItemStack();
            this.partsElements[i].readFields(input);
        }

        this.money = input.readInt();
        // Always exactly three ints, as set by the field initializer.
        for (int i = 0; i < this.reserveValues.length; ++i) {
            this.reserveValues[i] = input.readInt();
        }
    }

    public final int getMoney() {
        return money;
    }

    public final int[] getReserveValues() {
        return reserveValues;
    }

    public final ItemStack[] getPartsElements() {
        return partsElements;
    }

    @Override
    public final void dispose() {
        // Requires readFields to have run first, or partsElements is null.
        for (int i = 0; i < this.partsElements.length; ++i) {
            this.partsElements[i] = null;
        }

        this.partsElements = null;
        this.reserveValues = null;
    }

}
