/*
 * Steps the loading callback with phase 0 and the current sprite, and does nothing when no
 * callback is set.
 */
package com.segment.parallel.core;

import com.segment.parallel.scene.SpriteMap;

final class ProgressStartTask implements Runnable
{
	final GameEngine game;
	
	ProgressStartTask(GameEngine game2)
	{
		this.game = game2;
	}

	@Override
	public final void run()
	{
		if (this.game.gameLoadCallback != null)
			this.game.gameLoadCallback.stepWith(0, SpriteMap.getCurrentSprite());
	}
}
