/*
 * Game actor that draws an item sprite around itself and shows props[0] through a lagging display
 * value, currentX. setItem must run first: it loads the sprite, copies its layer into state and
 * creates a fresh AnimationPlayer. Each render call then eases currentX down toward props[0] after
 * a hold delay, and draws the sprite parts only while state is 0. reset releases the player and
 * drops the sprite.
 */
package com.segment.parallel.actor;

import com.segment.parallel.pack.AnimationPlayer;
import com.segment.parallel.gamedata.EnemyInfo;
import com.segment.parallel.gamedata.ItemSprite;
import com.segment.parallel.scene.ActorScene;
import com.segment.platform.graphics.Canvas;

public abstract class AnimatedSkill extends GameActor {

	// 状态缓存
	protected byte state;

	// 当前动画
	private AnimationPlayer itemInfo;

	// 动画物品信息
	private ItemSprite item;

	// 上一帧的 props[0] 值
	private int prevX2;
	// 当前显示的值
	private int currentX;
	// 每帧递减量
	private float slide;
	private short holdFrames;
	// 帧计数
	protected short frameIndex2;

	// 构造函数
	protected AnimatedSkill(ActorScene scene) {
		super(scene);
	}

	// 设置物品效果
	protected final void setItem(EnemyInfo data) {
		this.item = data.getSprite();
		if (item != null) {
			this.state = this.item.getLayer();
			if (this.item.getItemIndex() != -1) {
				if (itemInfo != null) {
					itemInfo.release();
					itemInfo = null;
				}
				itemInfo = new AnimationPlayer(this.item.getItemInfo());
				holdFrames = 0;
				this.slide = 0.0F;
				this.frameIndex2 = 0;
				// Both the previous and displayed values start at the live props[0], so no slide
				// begins on the first frame.
				this.prevX2 = this.currentX = this.props[0];
			}
		} else {
			this.state = 2;
		}
	}

	// 将当前值同步为 props[0]
	protected final void clampHp() {
		this.currentX = this.props[0];
	}

	// 更新游戏角色
	@Override
	public final void render(Canvas canvas, int offsetX, int offsetY) {
		super.render(canvas, offsetX, offsetY);
		int hpX = props[0];
		int spY = props[1];
		boolean itemUpdate = (item != null && item.getCachedItem() != null);
		if (itemUpdate) {
			// Only a fall in props[0] since the last frame restarts the hold and layer-1 countdown
			// and recomputes slide; a rise does not.
			if (prevX2 > hpX) {
				holdFrames = 0;
				this.frameIndex2 = 0;
				short width = item.getWidth();
				if (width > 0) {
					// The drop is spread over width frames: currentX 100, new props[0] 40 and
					// width 30 give a slide of 2.0 per frame.
					slide = (float) (currentX - hpX) / width;
				}
			}
			short xOffset = item.getXOffset();
			// On layer 1 with a non-negative x offset, frameIndex2 counts up to that offset, then
			// state becomes 1, which stops drawing.
			if (item.getLayer() == 1 && xOffset >= 0) {
				if (frameIndex2 < xOffset) {
					frameIndex2++;
				} else {
					this.state = 1;
				}
			}
			if (slide == 0.0F) {
				currentX = hpX;
			} else {
				if (holdFrames < item.getSourceX()) {
					++holdFrames;
				} else {
					// Once holdFrames reaches getSourceX, currentX falls by slide each frame;
					// reaching props[0] clamps it and clears slide, so later frames follow the
					// live value.
					this.currentX = (int) (currentX - slide);
					if (slide > 0.0F && this.currentX <= hpX) {
						this.currentX = hpX;
						slide = 0.0F;
					}
				}
			}
		}
		if (state == 0) {
			if (itemUpdate) {
				int curX = baseInfo[7] - offsetX;
				int curY = baseInfo[8] - offsetY - item.getYOffset();
				item.drawTop(canvas, itemInfo, curX, curY);
				item.drawRight(canvas, itemInfo, curX, curY, this.currentX, spY);
				item.drawLeft(canvas, itemInfo, curX, curY, hpX, spY);
				item.drawBottom(canvas, itemInfo, curX, curY);
			} else {
				item.drawAt(canvas, this, offsetX, offsetY);
			}
		}
		// Stored after drawing so the next call can detect a decrease.
		this.prevX2 = hpX;
	}

	// 重置游戏角色
	@Override
	public final void reset() {
		super.reset();
		if (this.itemInfo != null) {
			itemInfo.release();
			itemInfo = null;
		}
		this.item = null;
	}

}
