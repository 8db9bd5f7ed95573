/*
 * Reads a skill record: int key, int duration, byte kind and short power, then three arrays
 * (buffs, targets, values), each stored as a byte count followed by that many shorts. Only targets
 * and values have getters here.
 */
package com.segment.parallel.gamedata;

import java.io.DataInputStream;

/**
 * 技能表
 * 
 */
public final class SkillInfo implements GameDataEntry {
    private int       key;          // id
    private byte      kind;         // 类型
    private short     power;        // 消费的体力

    private int       duration;     // 技能效果时间
    private short[]   buffs;        // 技能效果id
    private short[]   targets;      // 技能目标
    private short[]   values;       // 技能参数

    protected SkillInfo() {

    }

    @Override
    public final GameDataEntry readFrom(DataInputStream input) throws Exception {
        this.key = input.readInt();
        this.duration = input.readInt();
        this.kind = input.readByte();

        this.power = input.readShort();
        // readByte is signed, so a count byte above 127 comes out negative and the array
        // allocation throws NegativeArraySizeException.
        int length = input.readByte();
        this.buffs = new short[length];
        for (int i = 0; i < length; ++i) {
            this.buffs[i] = input.readShort();
        }

        length = input.readByte();
        this.targets = new short[length];
        for (int i = 0; i < length; ++i) {
            this.targets[i] = input.readShort();
        }

        length = input.readByte();
        this.values = new short[length];
        for (int i = 0; i < length; ++i) {
            this.values[i] = input.readShort();
        }
        return this;
    }

    /**
     * 返回技能目标
     */
    public final short[] getTargets() {
        return targets;
    }

    /**
     * 返回技能参数
     */
    public final short[] getValues() {
        return values;
    }

    @Override
    public final void dispose() {
        this.buffs = null;
        this.targets = null;
        this.values = null;
    }

}
