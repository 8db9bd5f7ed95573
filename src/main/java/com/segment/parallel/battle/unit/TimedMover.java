/*
 * Battle unit moved by a float timer through a small state machine driven by advance. setTimer
 * enters state 1, which pushes the unit by the timer and, once that succeeds, goes to 2, then 3.
 * States 3, 4 and 6 move it back as the timer grows again, and 5 leads to 6. stop returns it to
 * state 0, where advance does nothing.
 */
package com.segment.parallel.battle.unit;

import com.segment.parallel.scene.model.TileMap;

public abstract class TimedMover extends BattleUnit {

	// 移动状态
	protected byte moveMode = 1;
	public short prevX;
	public short posX;
	public short posY;
	protected byte moveState;
	private float timer;

	// 设置计时器
	public void setTimer(int value) {
		timer = value;
		moveState = 1;
	}

	// 停止移动
	public final void stop() {
		timer = 0;
		moveState = 0;
	}

	// 重置计时器并进入状态 6
	public void stopPassiveEffect() {
		timer = 0;
		moveState = 6;
		moveMode = 1;
	}

	public final byte getMoveState() {
		return moveState;
	}

	// 更新位置
	public void advance(TileMap tileMap, float speed, byte direction,
			byte moveMode, boolean isVertical) {
		boolean canMove = true;
		switch (moveState) {
		case 1:
			// State 1 spends speed from the timer; if that would go negative, the timer is clamped
			// to 0 and the state still moves on to 2, since canMove stays true.
			timer -= speed;
			if (timer < 0.0F) {
				timer = 0.0F;
			} else {
				prevX = getX();
				posY = getY();
				posX = getEndX();
				switch (direction) {
				case 0:
					if (isVertical) {
						posX = (short) (int) (posX + timer);
					} else {
						posY = (short) (int) (posY + timer);
					}
					break;
				case 1:
					if (isVertical) {
						posX = (short) (int) (posX - timer);
					} else {
						posY = (short) (int) (posY - timer);
					}
					break;
				}
				canMove = tryMove(moveMode, true, isVertical);
				if (canMove) {
					// On success the timer restarts at -speed, so the return phase starts from
					// below zero.
					timer = -speed;
				}
			}
			if (canMove) {
				moveState = 2;
			}
			break;
		case 2:
			moveState = 3;
			break;
		case 3:
		case 4:
		case 6:
			// Vertical moves stop here while posX is 0.
			if (isVertical && posX == 0) {
				return;
			}
			timer += speed;
			short max = tileMap.getTileHeight();
			// The timer is capped at the tile height; while its size is under 1 the step is
			// skipped.
			if (timer > max) {
				timer = max;
			} else if (Math.abs(timer) < 1.0F) {
				return;
			}
			prevX = getX();
			posY = getY();
			posX = getEndX();
			switch (direction) {
			case 0:
				if (isVertical) {
					posX = (short) (int) (posX - timer);
				} else {
					posY = (short) (int) (posY - timer);
				}
				break;
			case 1:
				if (isVertical) {
					posX = (short) (int) (posX + timer);
				} else {
					posY = (short) (int) (posY + timer);
				}
				break;
			}
			// The second flag passed to tryMove is canMove only when the field moveMode, not the
			// parameter, is 2; otherwise it is false.
			canMove = tryMove(moveMode,
					this.moveMode == 2 ? canMove : false,
					isVertical);
			// A successful move zeroes the timer and goes to 5 unless already in 6; a failed move
			// in 6 drops back to 3, and state 3 then goes to 4.
			if (canMove) {
				timer = 0.0F;
				if (moveState != 6) {
					moveState = 5;
				}
			} else if (moveState == 6) {
				moveState = 3;
				return;
			}
			if (moveState == 3) {
				moveState = 4;
				return;
			}
			break;
		case 5:
			moveState = 6;
			break;
		}
	}

	// 尝试移动到指定位置
	public abstract boolean tryMove(byte direction, boolean isCircular,
			boolean canWrap);

	// 获取最终位置的X坐标
	public abstract short getEndX();

}
