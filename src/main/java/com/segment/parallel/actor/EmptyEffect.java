/*
 * No-op state actor: it does nothing on update, has no collision table, clones to null and copies
 * nothing from another actor.
 */
package com.segment.parallel.actor;

import com.segment.parallel.scene.ActorScene;

public final class EmptyEffect extends BaseState {

	// 构造函数
	public EmptyEffect(ActorScene scene) {
		super(scene);
	}

	// 更新效果
	@Override
	public final void updateEffects() {
	}

	// 获取碰撞表
	@Override
	public final byte[][] getCollisionTable() {
		return null;
	}

	// 克隆对象
	@Override
	public final Object clone() {
		return null;
	}

	// 复制状态（此处不复制任何内容）
	@Override
	public final void copyNameFrom(GameActor actor) {
	}

}
