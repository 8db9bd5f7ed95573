/*
 * Game actor that copies its state from another actor and is never targetable. clone builds a
 * fresh instance with a baseInfo array of the same length and the same map, then calls
 * copyNameFrom. That method copies baseInfo, customData and unifiedData, reloads the actor from
 * them, then resets a few flags and fields.
 */
package com.segment.parallel.actor;

import com.segment.parallel.scene.ActorScene;

public final class CopyableEffect extends GameActor {

	// 构造函数
	public CopyableEffect(ActorScene scene) {
		super(scene);
	}

	// 更新特效
	@Override
	public final void updateEffects() {
		// The base effect update runs only when tryStartSkill returns false.
		if (!tryStartSkill()) {
			super.updateEffects();
		}
	}

	// 获取碰撞信息
	@Override
	public final byte[][] getCollisionTable() {
		return new byte[][] { SLOT_INDICES, null, new byte[0], new byte[0] };
	}

	// 是否可以附加角色
	@Override
	public final boolean isTargetable(GameActor actor, byte targetType) {
		return false;
	}

	// 克隆角色
	@Override
	public final Object clone() {
		CopyableEffect clonedEffect = new CopyableEffect(getGame());
		// baseInfo must be sized before copyNameFrom, whose arraycopy takes this array's length.
		clonedEffect.baseInfo = new short[this.baseInfo.length];
		clonedEffect.setMap(getMap());
		clonedEffect.copyNameFrom(this);
		return clonedEffect;
	}

	// 从另一个角色复制状态数据
	@Override
	public final void copyNameFrom(GameActor actor) {
		try {
			super.copyNameFrom(actor);
			System.arraycopy(actor.baseInfo, 0, this.baseInfo, 0, this.baseInfo.length);
			// customData is reallocated only when missing or of a different length; a matching
			// array is reused.
			if (this.customData == null
					|| this.customData.length != actor.customData.length) {
				this.customData = null;
				this.customData = new int[actor.customData.length];
			}
			System.arraycopy(actor.customData, 0, this.customData, 0, this.customData.length);
			if (actor.unifiedData != null) {
				if (this.unifiedData == null
						|| this.unifiedData.length != actor.unifiedData.length) {
					this.unifiedData = null;
					this.unifiedData = new int[actor.unifiedData.length];
				}
				System.arraycopy(actor.unifiedData, 0, this.unifiedData, 0,
						this.unifiedData.length);
			} else {
				this.unifiedData = null;
			}
			// After reloading, flag 32 is cleared, flag 8 set, baseInfo[24] set to -1 and dragging
			// turned off.
			load(this.baseInfo, this.customData, this.unifiedData);
			this.clearFlag(32);
			this.baseInfo[24] = -1;
			setFlag(8);
			loadCurrentAnimation();
			setDragging(false);
			// prevIndex keeps the source actor's baseInfo[1].
			prevIndex = actor.baseInfo[1];
		} catch (Exception e) {
			// Any exception while copying or reloading is printed and swallowed.
			e.printStackTrace();
		}
	}

}
