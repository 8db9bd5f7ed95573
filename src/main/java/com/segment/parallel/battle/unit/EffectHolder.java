/*
 * Timed mover that keeps a lazily created list of effect actors and clears it when released.
 */
package com.segment.parallel.battle.unit;

import com.segment.parallel.actor.GameActor;
import com.segment.base.lifecycle.Disposable;
import java.util.ArrayList;
import java.util.List;

public abstract class EffectHolder extends TimedMover implements Disposable {

	// 效果列表
	private List<GameActor> effects;

	// 添加效果到列表中
	public final boolean addEffect(GameActor effect) {
		if (effects == null) {
			this.effects = new ArrayList<GameActor>();
		}
		// Duplicates are rejected here, while addEffectUpTo checks only the size limit.
		return effects.contains(effect) ? false : effects.add(effect);
	}

	// 添加效果到列表中，直到达到最大允许值
	public final boolean addEffectUpTo(GameActor effect, int maxEffects) {
		if (effects == null) {
			// The list is sized to maxEffects only when this call creates it.
			this.effects = new ArrayList<GameActor>(maxEffects);
		}
		return effects.size() < maxEffects ? effects.add(effect) : false;
	}

	// 从列表中移除指定效果
	public final void removeEffect(EffectHolder effect) {
		if (effects != null) {
			effects.remove(effect);
		}
	}

	// 清空效果列表
	public final void clearEffects() {
		if (effects != null) {
			effects.clear();
		}
	}

	// 获取效果列表
	public final List<GameActor> getEffects() {
		// Returns null before the first add and after reset.
		return this.effects;
	}

	// 获取效果数量
	public final int effectCount() {
		return effects != null ? effects.size() : 0;
	}

	// Disposable's step is reset() here.
	@Override
	public final void release() {
		reset();
	}

	// 重置效果持有者
	public void reset() {
		if (effects != null) {
			effects.clear();
			// Nulling the list lets the next add create a new one.
			effects = null;
		}
	}

}
