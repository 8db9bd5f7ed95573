/*
 * Script action that changes how many of one goods or equipment item the current player sprite
 * holds. The item kind selects the goods or the equipment path, and the change mode decides how
 * the delta passed to addGoods or addEquipment is computed from the min and max amounts and, for
 * goods, the current count.
 */
package com.segment.parallel.scene.script.actions;

import java.io.DataInputStream;

import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.PlayerUnit;
import com.segment.parallel.gamedata.ConsumableInfo;
import com.segment.parallel.gamedata.GameDataEntry;
import com.segment.parallel.scene.script.ScriptValue;
import com.segment.ui.serial.InputReadable;

/**
 * 物品栏/角色物品脚本值
 */
public class ScriptInventoryValue extends ScriptValue implements InputReadable {
    private byte itemKind;
    private short itemId;
    private byte changeMode;
    private int minAmount;
    private int maxAmount;

    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        // Stream order is kind, item id, change mode, then the min and max amounts.
        this.itemKind = stream.readByte();
        this.itemId = stream.readShort();
        this.changeMode = stream.readByte();
        this.minAmount = stream.readInt();
        this.maxAmount = stream.readInt();
    }

    @Override
    public final void resetMissingId(GameActor actor) {
        super.resetMissingId(actor);
    }

    @Override
    public final int execute(GameActor actor) {
        PlayerUnit player = SpriteMap.getCurrentSprite();

        switch (this.itemKind) {
            case 0:
                GameDataEntry[] goodsDatas = this.gameData.getGoodsDatas();
                if (goodsDatas != null) {
                    ConsumableInfo goodsInfo = (ConsumableInfo) goodsDatas[this.itemId];
                    int goodsAmount;

                    // Modes 0 and 4 add or subtract minAmount, 3 and 5 add or subtract a random
                    // amount, and 1 and 2 compute the delta that brings the count to minAmount or
                    // to a random amount; unknown modes pass 0.
                    switch (this.changeMode) {
                        case 1:
                            // Example: with minAmount 3 and a current count of 7, the delta is -4,
                            // leaving the count at 3.
                            goodsAmount = this.minAmount - goodsInfo.getCount();
                            break;
                        case 3:
                            // For non-negative bounds the random amount falls in
                            // minAmount..maxAmount inclusive: with min 2 and max 5 the expression
                            // spans 2 + [0,1) * 4, which truncates to 2, 3, 4 or 5.
                            goodsAmount = 0 + (int) (this.minAmount + Math.random() * (this.maxAmount - (this.minAmount - 1)));
                            break;
                        case 5:
                            goodsAmount = 0 - (int) (this.minAmount + Math.random() * (this.maxAmount - (this.minAmount - 1)));
                            break;
                        case 0:
                            goodsAmount = 0 + this.minAmount;
                            break;
                        case 4:
                            goodsAmount = 0 - this.minAmount;
                            break;
                        case 2:
                            goodsAmount = (int) (this.minAmount + Math.random() * (this.maxAmount - (this.minAmount - 1))) - goodsInfo.getCount();
                            break;
                        default:
                            goodsAmount = 0;
                    }

                    player.addGoods(this.itemId, goodsAmount);
                }
                break;
            case 1:
                int equipmentAmount;

                // Equipment handles only modes 0, 3, 4 and 5; modes 1, 2 and any other value pass
                // 0 to addEquipment.
                switch (this.changeMode) {
                    case 3:
                        equipmentAmount = (int) (this.minAmount + Math.random() * (this.maxAmount - (this.minAmount - 1)));
                        break;
                    case 4:
                        equipmentAmount = -this.minAmount;
                        break;
                    case 5:
                        equipmentAmount = -(int) (this.minAmount + Math.random() * (this.maxAmount - (this.minAmount - 1)));
                        break;
                    case 0:
                        equipmentAmount = this.minAmount;
                        break;
                    default:
                        equipmentAmount = 0;
                }

                player.addEquipment(this.itemId, equipmentAmount);
        }

        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
