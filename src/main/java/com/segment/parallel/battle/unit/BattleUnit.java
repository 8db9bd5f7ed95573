/*
 * Battle unit that converts its position to screen space and reacts to animation frames by mode.
 * The screen coordinates subtract TileMap scroll and camera values and add back the view offset.
 * handleAction dispatches on the frame mode to clear the sprite map's hover, start a sprite map
 * effect, finish the unit, or start or stop the render addin's vignette and grain. Modes without a
 * case do nothing.
 */
package com.segment.parallel.battle.unit;

import com.segment.parallel.pack.Frame;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.scene.model.TileMap;

public abstract class BattleUnit extends PositionedObject {

	// 获取屏幕上的X坐标
	public final short getScreenX() {
		// Screen X is world X minus scroll, minus camera scale, plus view offset; the result is
		// cast to short, so values beyond its range wrap.
		int offset = TileMap.getScrollY() + TileMap.getCameraScaleShort() - TileMap.getViewOffsetX();
		return (short) (getX() - offset);
	}

	// 获取屏幕上的Y坐标
	public final short getScreenY() {
		int offset = TileMap.getScrollBoundY() + TileMap.getCameraScaleAccShort()
				- TileMap.getViewOffsetY();
		return (short) (getY() - offset);
	}

	// 根据动作块的类型处理不同的动作逻辑
	public final void handleAction(SpriteMap spriteMap, Frame frame) {
		switch (frame.getMode()) {
		case 1:
			spriteMap.clearHover();
			stopActiveRenderEffect();
			stopPassiveRenderEffect();
			break;
		case 3:
			spriteMap.startEffect(frame.getFlipMode(), frame.getBlendMode(),
					frame.getTint(), frame.getAlpha());
			break;
		case 4:
			this.finish();
			break;
		case 5:
			spriteMap.clearHover();
			break;
		case 6:
			// The horizontal offset is getTileCount, negated when mirrored: 12 gives screenX minus
			// 12 for a mirrored unit. Rotation is divided by 10, so 25 becomes 2.5.
			short tile = (short) (frame.getTileCount() * (isMirrored() ? -1 : 1));
			int x = tile + getScreenX();
			int y = getScreenY() + frame.getSpriteWidth();
			float volume = frame.getRotation() / 10.0F;
			PlatformBridge.getInstance().getRenderAddin().applyVignette(x, y, volume);
			break;
		case 7:
			stopActiveRenderEffect();
			break;
		case 8:
			// Same position and value rule as mode 6, but it starts grain instead of vignette.
			short tile2 = (short) (frame.getTileCount() * (isMirrored() ? -1 : 1));
			int x2 = tile2 + getScreenX();
			int y2 = getScreenY() + frame.getSpriteWidth();
			float volume2 = frame.getRotation() / 10.0F;
			PlatformBridge.getInstance().getRenderAddin().applyGrain(x2, y2, volume2);
			break;
		case 9:
			stopPassiveRenderEffect();
			break;
		}
	}

	// 停止播放主动效果
	private static void stopActiveRenderEffect() {
		// Each stop helper disables an effect only when it exists; a null vignette or grain is
		// left alone.
		if (PlatformBridge.getInstance().getRenderAddin().vignette != null) {
			PlatformBridge.getInstance().getRenderAddin().vignette.setEnabled(false);
		}
	}

	// 停止播放被动效果
	private static void stopPassiveRenderEffect() {
		if (PlatformBridge.getInstance().getRenderAddin().grain != null) {
			PlatformBridge.getInstance().getRenderAddin().grain.setEnabled(false);
		}
	}

	// 完成
	public abstract void finish();

}
