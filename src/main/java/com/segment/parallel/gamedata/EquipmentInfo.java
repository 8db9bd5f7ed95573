/*
 * Loads an equipment template. After the base Item fields it reads a slot type, a level limit, a
 * score, a 39-by-6 property grid and one EquipmentData record. That record is then recomputed at
 * level 0 from the grid and serves as the prototype that create copies. equipments collects
 * instances registered through addEquipment.
 */
package com.segment.parallel.gamedata;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 装备信息模板（装备库）
 * 
 */
public final class EquipmentInfo extends Item {

    private float[][]           propertyGrid;
    /**
     * Created without property data. The reset call in readFrom allocates that data, so create
     * works only after readFrom has run.
     */
    private EquipmentData       equipmentData = new EquipmentData(this, false);
    public List<EquipmentData>  equipments    = new ArrayList<EquipmentData>();

    private short               limitLevel;	  // 限制等级
    private byte                type;		  // 装备部位
    private int                 score;	      // 装备分数
    private int                 key;

    protected EquipmentInfo(GameData context) {
        super(context);
        this.propertyGrid = new float[39][6];
    }

    @Override
    public final GameDataEntry readFrom(DataInputStream input) throws Exception {
        super.readFrom(input);
        this.type = input.readByte();
        this.limitLevel = input.readShort();
        this.score = input.readInt();

        //保存key值
        this.key = (this.type << 28) | this.getId() << 16 | 0;
        for (int i = 0; i < this.propertyGrid.length; ++i) {
            for (int j = 0; j < this.propertyGrid[i].length; ++j) {
                this.propertyGrid[i][j] = input.readFloat();
            }
        }

        // propertyDatas is still null at this point, so only the level and custom data are read
        // from this record.
        this.equipmentData.readFields(input);
        // Sets the level back to 0, whatever was just read. Each non-empty row gets its level-0
        // value, which is column 3, capped at column 5.
        this.equipmentData.updatePropertyDatas(0, this.propertyGrid, true);
        return (this);
    }

    public final float[][] getPropertyGrid() {
        return (this.propertyGrid);
    }

    @Override
    public final byte getItemType() {
        return 0;
    }

    public final byte getType() {
        return type;
    }

    public final short getLimitLevel() {
        return limitLevel;
    }

    public final int getScore() {
        return score;
    }

    public final int[] getPropertyDatas() {
        return this.equipmentData.getPropertyDatas();
    }

    public final EquipmentData getEquipmentData() {
        return equipmentData;
    }

    /**
     * 创建一份新的装备数据
     */
    public final EquipmentData create() {
        return this.equipmentData.copy();
    }

    public final boolean addEquipment(EquipmentData equipment) {
        // EquipmentData does not override equals, so contains compares references, and the same
        // instance is added only once.
        boolean successed = (this.equipments.contains(equipment) ? false : this.equipments.add(equipment));

        return (successed);
    }

    @Override
    public final void dispose() {
        super.dispose();

        this.propertyGrid = null;

        this.equipmentData.dispose();
        this.equipmentData = null;

        for (EquipmentData equipment : this.equipments) {
            equipment.dispose();
        }

        this.equipments.clear();
        this.equipments = null;
    }
}
