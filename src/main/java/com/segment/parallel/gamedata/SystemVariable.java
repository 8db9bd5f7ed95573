/*
 * Represents one game system variable whose type byte decides its shape: types up to 2 hold a
 * single int, and types 3 and above hold an int array. readFrom reads the type and, for arrays,
 * allocates the array at the stored length; readFields and writeTo then load and save the current
 * values. readFrom must run first, because every other method branches on type. Accessors called
 * on the wrong shape throw RuntimeException.
 */
package com.segment.parallel.gamedata;

import com.segment.ui.serial.InputReadable;
import com.segment.ui.serial.OutputWritable;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 *游戏系统变量
 * 
 */
public final class SystemVariable implements OutputWritable, InputReadable, GameDataEntry {

    private byte    type;               // 类型
    private int     value;              // 单个变量值
    private int[]   values;             // 数组变量
    
    /**
     * Static and shared by all instances. Within this class these counters are only ever
     * incremented, by readFrom, so they grow with every record read.
     */
    private static int oneTypeCount = 0;	//数据类型为1或4的数量
    private static int zeroTypeCount = 0;	//数据类型为0或3的数量
    
    public static int getOneTypeCount() {
    	return oneTypeCount;
    }
    
    public static int getZeroTypeCount(){
    	return zeroTypeCount;
    }
    
    protected SystemVariable() {

    }

    @Override
    public final GameDataEntry readFrom(DataInputStream input) throws Exception {
        this.type = input.readByte();

        // Types 0 and 3 add to zeroTypeCount, and types 1 and 4 add to oneTypeCount. Type 2, types
        // above 4 and negative types add to neither.
        switch (this.type) {
            case 0: {
                ++SystemVariable.zeroTypeCount;
                break;
            }
            case 1: {
                ++SystemVariable.oneTypeCount;
                break;
            }
            case 3: {
                ++SystemVariable.zeroTypeCount;
                break;
            }
            case 4: {
                ++SystemVariable.oneTypeCount;
                break;
            }
        }

        // Negative type bytes fall into the scalar case. The array starts as all zeros; its
        // contents come later from readFields.
        if (this.type >= 3) {
            int length = input.readShort();

            this.values = new int[length];
        }
        return (this);
    }

    public final byte getType() {
        return type;
    }

    public final void reset() {
        // The split at 2 matches the checks in getValue and setValue.
        if (this.type <= 2) {
            this.value = 0;//如果是单变量，直接赋值0
        } else {
            for (int i = 0; i < this.values.length; ++i) {
                this.values[i] = 0;//如果是数组，每一位恢复到0
            }
        }
    }

    public final int getValue() {
        if (this.type > 2) {
            throw new RuntimeException("getValue()不能获取数组数据");
        }
        return (value);
    }

    public final int getValue(int id) {
        if (this.type < 3) {
            throw new RuntimeException("getValue(id)不能获取单个系统变量数据");
        }

        return (this.values[id]);
    }

    public final int[] getValues() {
        if (this.type < 3) {
            throw new RuntimeException("getValues()不能获取单个系统变量数据");
        }
        return (this.values);
    }

    public final void setValue(int value) {
        if (this.type > 2) {
            throw new RuntimeException("setValue(value)不能设置数组数据");
        }
        this.value = value;
    }

    public final void setValue(int id, int value) {
        if (this.type < 3) {
            throw new RuntimeException("setValue(id,value)不能设置单个系统变量数据");
        }
        this.values[id] = value;
    }

    public final void addValue(int value) {
        if (this.type > 2) {
            throw new RuntimeException("addValue(value)不能设置数组数据");
        }
        this.value += value;
    }

    public final void addValue(int id, int value) {
        if (this.type < 3) {
            throw new RuntimeException("addValue(id,value)不能设置单个系统变量数据");
        }
        this.values[id] += value;
    }

    @Override
    public final void writeTo(DataOutputStream output) throws Exception {
        if (this.type <= 2) {
            output.writeInt(this.value);//如果是单变量，写入一个值
        } else {
            // readFields reads back the length prefix written here.
            output.writeShort(this.values.length);
            for (int value : this.values) {
                output.writeInt(value);//如果是数组，就循环写入数组每一位的值
            }
        }
    }

    @Override
    public final void readFields(DataInputStream input) throws Exception {
        if (this.type <= 2) {
            this.value = input.readInt();
        }
        else {
            int length = input.readShort();
            // As in EquipmentData.readFields, stream ints beyond the array's length are read and
            // dropped, and a shorter stream leaves the remaining slots unchanged.
            for (int i = 0; i < length; ++i) {
                if (i < this.values.length) {
                    this.values[i] = input.readInt();
                }
                else {
                    input.readInt();
                }
            }
        }
    }

    @Override
    public final void dispose() {
        this.values = null;
    }
}
