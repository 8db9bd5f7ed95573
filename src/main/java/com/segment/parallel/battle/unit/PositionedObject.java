/*
 * Abstract position source whose coordinates come from subclasses; it reports no mirroring unless
 * overridden.
 */
package com.segment.parallel.battle.unit;

public abstract class PositionedObject {

	// 获取X坐标
	public abstract short getX();

	// 获取Y坐标
	public abstract short getY();

	// 是否镜像
	public boolean isMirrored() {
		return false;
	}

}
