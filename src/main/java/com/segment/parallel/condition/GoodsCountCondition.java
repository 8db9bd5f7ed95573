/*
 * Compares the count held in one consumable's item record with a 16-bit threshold, but only when
 * the current player holds that item. readFields consumes a 5-byte record: short item index, byte
 * operator and short threshold.
 */
package com.segment.parallel.condition;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.gamedata.ConsumableInfo;
import com.segment.parallel.action.base.ScriptCheck;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.PlayerUnit;

import java.io.DataInputStream;

/** 物品数量比较。
 *  <p>args: [0]goodsIndex(H) [2]operator(B) [3]threshold(H)</p> */
public class GoodsCountCondition extends ScriptCheck
{
    private short goodsIndex;
    private byte  operator;
    private short threshold;

    @Override
    public final void readFields(DataInputStream s) throws Exception
    {
        goodsIndex = s.readShort();
        operator = s.readByte();
        threshold = s.readShort();
    }

    @Override
    public final boolean evaluate(ScriptThread executor)
    {
        // The player comes from SpriteMap.getCurrentSprite rather than from the executor, so the
        // result does not depend on which actor runs the script.
        PlayerUnit watcher = SpriteMap.getCurrentSprite();
        ConsumableInfo goodsData = (ConsumableInfo) gameData.getGoodsDatas()[goodsIndex];
        // If the player lacks the item, the result is false for every operator code, whatever the
        // threshold.
        if (watcher.hasGoods(goodsData))
            return ComparisonUtil.compare(goodsData.getCount(), operator, threshold);
        return false;
    }

    @Override public String toString() { return super.toString(); }
}
