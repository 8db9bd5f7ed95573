/*
 * SpriteMap that draws a mode-chosen screen effect over its normal sprites: modes 1 and 2 run the
 * base map's effect, 3 and 4 grow or shrink black bars at the top and bottom, and 5 and 6 raise or
 * lower a full-view alpha fill. setParams picks the mode, step and frame limit, clearVisibility
 * primes the progress for that mode, and advance updates the sprites and the effect, returning
 * false once the effect has finished.
 */
package com.segment.parallel.scene;

import com.segment.parallel.scene.model.TileMap;
import com.segment.platform.graphics.Canvas;

public final class WipeTransition extends SpriteMap
{
	/** 1-2: wipe, 3-4: black bars, 5-6: alpha fill */
	private byte mode;
	/**
	 * step is the change applied per advance, and duration caps the number of advances.
	 */
	private short step, duration;
	private int progress, counter;

	public WipeTransition(ActorScene s, TransitionManager t)
	{
		super(s, t);
	}

	public final void setParams(byte m, short s, short d)
	{
		mode = m;
		step = s;
		duration = d;
	}

	public final void clearVisibility()
	{
		counter = 0;
		switch (mode) {
		case 1:
			startEffect(1, step, duration, (byte) 1);
			break;
		case 2:
			startEffect(1, step, duration, (byte) 1);
			break;
		case 3:
			progress = 0;
			break;
		case 4:
			// Mode 4 keeps any positive bar height, so it can shrink bars left by mode 3;
			// otherwise it starts at half the view height.
			if (progress <= 0)
				progress = TileMap.getViewHeight() >> 1;
			break;
		case 5:
			if (progress <= 0)
				progress = 0;
			break;
		case 6:
			progress = 255;
		}
	}

	public final boolean advance()
	{
		// A disposed map returns true without updating, and mode 0 ends after a single update.
		if (!isDisposed()) {
			updateSpriteFrames();
			updateVisibleSprites();
			counter++;
			switch (mode) {
			case 0:
				return false;
			case 1:
				if (isEffectFinished())
					return false;
				break;
			case 2:
				if (isEffectFinished())
					return false;
				break;
			case 3:
				// With a view 240 high and step 8, the bars reach the half height of 120 on the
				// 15th advance, which then returns false.
				int half = TileMap.getViewHeight() >> 1;
				progress += step;
				if (counter < duration && progress < half)
					break;
				if (progress > half)
					progress = half;
				return false;
			case 4:
				progress -= step;
				if (counter < duration && progress > 0)
					break;
				if (progress < 0)
					progress = 0;
				return false;
			case 5:
				progress += step;
				if (counter < duration && progress < 255)
					break;
				if (progress > 255)
					progress = 255;
				return false;
			case 6:
				progress -= step;
				if (counter < duration && progress > 0)
					break;
				if (progress < 0)
					progress = 0;
				return false;
			default:
				break;
			}
		}
		return true;
	}

	@Override
	public final void draw(Canvas canvas)
	{
		switch (mode) {
		// Mode 0 sets white and falls through to the default drawing.
		case 0:
			canvas.setColor(0xFFFFFFFF);
		default:
			super.draw(canvas);
			break;
		case 1:
			super.draw(canvas);
			break;
		case 2:
			super.draw(canvas);
			break;
		case 3:
			super.draw(canvas);
			canvas.setColor(0xFF000000);
			int w = TileMap.getViewWidth(), h = TileMap.getViewHeight();
			canvas.fillRect(0, 0, w, progress);
			canvas.fillRect(0, h - progress, w, progress);
			break;
		case 4:
			super.draw(canvas);
			canvas.setColor(0xFF000000);
			w = TileMap.getViewWidth();
			h = TileMap.getViewHeight();
			canvas.fillRect(0, 0, w, progress);
			canvas.fillRect(0, h - progress, w, progress);
			break;
		case 5:
		case 6:
			super.draw(canvas);
			w = TileMap.getViewWidth();
			h = TileMap.getViewHeight();
			// progress serves as the fill's alpha, from 0 to 255.
			canvas.setAlpha(progress);
			canvas.fillRect(0, 0, w, h);
			break;
		}
	}
}
