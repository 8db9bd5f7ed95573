/*
 * When an action fires, it reads the item drops of the adjuster's skill data. For each drop, in
 * order, it merges the drop's amount into the target actor's unifiedData entry at itemId through
 * combineValues. The adjuster must be a PooledSkill.
 */
package com.segment.parallel.actor;

import com.segment.parallel.gamedata.ItemDrop;
import com.segment.parallel.gamedata.SkillData;
import com.segment.parallel.calc.ScriptOperations;

final class StatBonusEffect implements GameActor.ActionListener {
	final PooledSkill owner; 
	
	StatBonusEffect(PooledSkill owner) {
		this.owner =  owner;
	}

	@Override
	public final void onAction(GameActor actor0, ValueAdjuster adjuster, GameActor actor2) {
		SkillData skillData = ((PooledSkill) adjuster).getData();
		ItemDrop[] drops = skillData.getDrops();
		for (ItemDrop drop : drops) {
			actor2.unifiedData[drop.itemId] = ScriptOperations.combineValues(drop.itemType, 
					actor2.unifiedData[drop.itemId], drop.itemAmount);
		}
	}
}
