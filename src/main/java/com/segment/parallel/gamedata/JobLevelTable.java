/*
 * Extends PropertyTable with a job header. readFrom reads the job id byte, the start level and the
 * max level first, then the inherited 39 rows of six floats. Flags are disabled, so no boolean
 * follows each row and isFlagSet returns false for every row.
 */
package com.segment.parallel.gamedata;

import java.io.DataInputStream;

public final class JobLevelTable extends PropertyTable {
    
    private byte     jobID;         // 职业ID标识
    private short    startLevel;    // 开始等级    
    private short    maxLevel;      // 最大职业等级

    protected JobLevelTable() {
        super(false);
    }

    @Override
    public final GameDataEntry readFrom(DataInputStream input) throws Exception {
        this.jobID = input.readByte();
        this.startLevel = input.readShort();
        this.maxLevel = input.readShort();

        super.readFrom(input);

        return (this);
    }

    public final byte getJobID() {
        return jobID;
    }

    public final short getStartLevel() {
        return startLevel;
    }

    public final short getMaxLevel() {
        return maxLevel;
    }

    @Override
    public final void dispose() {
        super.dispose();
    }
}
