/*
 * Pooled, reusable skill effect that deals a randomised amount to a target through
 * GameActor.applyDamage. obtain returns an expired pooled instance or a new one and binds skill
 * data and level. setup must follow, setting owner, kind, turns, base power and flag bits. apply
 * reads those values to compute the amount and fire the callback. adjust reads a skill property at
 * the stored level, and releaseAll resets every pooled instance and drops the pool.
 */
package com.segment.parallel.actor;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.gamedata.SkillData;
import com.segment.base.lifecycle.Disposable;
import java.util.ArrayList;
import java.util.List;

public final class PooledSkill implements ValueAdjuster, Disposable {

	// 技能数据提供器
	private SkillData skillData;

	private short level;
	private GameActor owner;
	private byte kind;

	private GameActor.ActionListener callback = new StatBonusEffect(this);

	// 剩余回合数
	public int remainingTurns;
	private int basePower;
	public int cost;
	private short flags;

	/**
	 * Created on the first obtain and set back to null by releaseAll.
	 */
	private static List<PooledSkill> pool;

	public static SkillData getSkillData(int index) {
		return (SkillData) PlatformBridge.getInstance().getGameDataAddin().getSkillDatas()[index];
	}

	// 从池中获取或创建技能
	public static PooledSkill obtain(int skillId, short level) {
		if (pool == null) {
			pool = new ArrayList<PooledSkill>();
		}
		PooledSkill emptySlot = null;
		// The scan keeps the last expired entry, not the first; a new instance has remainingTurns
		// 0, so it counts as expired until setup gives it turns.
		for (int i = 0; i < pool.size(); ++i) {
			PooledSkill skill = pool.get(i);
			if (skill.isExpired()) {
				emptySlot = skill;
			}
		}
		if (emptySlot == null) {
			emptySlot = new PooledSkill();
			pool.add(emptySlot);
		}
		emptySlot.setData(getSkillData(skillId), level);
		return emptySlot;
	}

	// 释放池中所有技能
	public static void releaseAll() {
		if (pool != null) {
			for (PooledSkill skill : pool) {
				skill.reset();
			}
			// With the pool nulled, the next obtain starts a fresh list.
			pool.clear();
			pool = null;
		}
	}

	// 设置技能数据和等级
	public final void setData(SkillData data, short level) {
		this.level = level;
		this.skillData = data;
	}

	// 设置技能效果
	public final void setup(int turns, GameActor owner, int basePower, short flagData, byte kind) {
		this.owner = owner;
		this.kind = kind;
		// For usable skill data, turns are capped by getNameId: turns 5 with a value of 3 gives 3.
		if (skillData.isUsable()) {
			remainingTurns = Math.min(turns, skillData.getNameId());
		} else {
			remainingTurns = turns;
		}
		// -32768 takes the flag set from the skill data's getCost; any other value keeps only bits
		// 0 to 12 of flagData.
		if (flagData == -32768) {
			flags = this.skillData.getCost();
		} else {
			flags = 0;
			for (int i = 0; i < 13; ++i) {
				int mask = 1 << i;
				if (ScriptOperations.hasBits(flagData, mask)) {
					flags = ScriptOperations.setBits(this.flags, mask);
				}
			}
		}
		this.basePower = basePower;
	}

	// 获取技能数据
	public final SkillData getData() {
		return this.skillData;
	}

	// 判断技能是否过期
	public final boolean isExpired() {
		return remainingTurns <= 0;
	}

	// 获取技能拥有者
	public final GameActor getOwner() {
		return owner;
	}

	@Override
	public final int adjust(int propId) {
		return skillData.getProperty(propId, level);
	}

	// 应用技能效果
	public final void apply(GameActor target) {
		boolean immune = target.checkFlag(4096);
		boolean evadable = ScriptOperations.hasBits(flags, 1);
		// Bit 2 set turns ignoreDefense off; every other flag is true when its bit is set.
		boolean ignoreDefense = !ScriptOperations.hasBits(flags, 2);
		boolean drainRolls = ScriptOperations.hasBits(flags, 4);
		boolean reflectRolls = ScriptOperations.hasBits(flags, 8);
		boolean resistCritical = ScriptOperations.hasBits(flags, 16);
		boolean pierce = ScriptOperations.hasBits(flags, 32);
		boolean alwaysCritical = ScriptOperations.hasBits(flags, 64);
		boolean alwaysDrain = ScriptOperations.hasBits(flags, 128);
		boolean forceGuardState = ScriptOperations.hasBits(flags, 1024);
		boolean attackerGainsMana = ScriptOperations.hasBits(flags, 256);
		boolean percent = ScriptOperations.hasBits(flags, 2048);
		boolean blockable = ScriptOperations.hasBits(flags, 4096);
		int property = 0;
		// kind selects the property id for the base value; any other kind leaves property 0.
		switch (kind) {
		case 0:
			property = adjust(5);
			break;
		case 1:
			property = adjust(7);
			break;
		case 2:
			property = adjust(21);
			break;
		case 3:
			property = adjust(29);
			break;
		default:
			break;
		}
		// 计算有效点数
		int effectivePoints = (property * basePower / 100);
		// Except for kind 2, the amount is rolled within plus or minus adjust(15) per mille of
		// itself, each bound floored at 0: property 200 and basePower 150 give 300, and a range of
		// 100 gives 30, so the roll falls between 270 and 330.
		if (kind != 2) {
			int randomRange = adjust(15);
			int variation = randomRange * effectivePoints / 1000;
			int minEffectivePoints = effectivePoints - variation;
			if (minEffectivePoints < 0) {
				minEffectivePoints = 0;
			}
			int maxEffectivePoints = effectivePoints + variation;
			if (maxEffectivePoints < 0) {
				maxEffectivePoints = 0;
			}
			effectivePoints = ComparisonUtil.randomBetween(minEffectivePoints, maxEffectivePoints);
		}
		// If the target has flag 4096, applyDamage is skipped and the follow-up runs anyway.
		if (immune || target.applyDamage(owner, this, null, effectivePoints, basePower, kind,
				evadable, blockable, ignoreDefense, drainRolls, reflectRolls, resistCritical, pierce,
				alwaysCritical, alwaysDrain, attackerGainsMana, true, true, forceGuardState, percent, null,
				callback)) {
			// Kinds 0 and 1 also set flag 131072 on the target before the callback; kinds 2 and 3
			// only run the callback.
			if (kind == 0 || kind == 1) {
				target.setFlag(131072);

				if (callback != null) {
					callback.onAction(owner, this, target);
				}
			} else if (kind == 2 || kind == 3) {
				if (callback != null) {
					callback.onAction(owner, this, target);
				}
			}
		}
	}

	// Disposable's step is reset() here.
	@Override
	public final void release() {
		reset();
	}

	// 重置技能对象
	public final void reset() {
		// With callback cleared, apply skips onAction on this instance afterwards.
		skillData = null;
		owner = null;
		callback = null;
	}

}
