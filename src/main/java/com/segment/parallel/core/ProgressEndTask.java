/*
 * Steps the loading callback with phase 2 and the current sprite, and does nothing when no
 * callback is set.
 */
package com.segment.parallel.core;

import com.segment.parallel.scene.SpriteMap;

final class ProgressEndTask implements Runnable
{
	final GameEngine game;
	
	ProgressEndTask(GameEngine game)
	{
		this.game = game;
	}

	@Override
	public final void run()
	{
		if (this.game.gameLoadCallback != null)
			this.game.gameLoadCallback.stepWith(2, SpriteMap.getCurrentSprite());
	}
}
