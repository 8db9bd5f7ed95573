/*
 * Paint handler that forwards each paint event and its render context to the game engine's
 * gamePaint method.
 */
package com.segment.parallel.core;

import com.segment.display.PaintHandler;
import com.segment.display.RenderContext;

final class GamePaintListener extends PaintHandler
{
	final GameEngine game;
	
	GamePaintListener(GameEngine game2)
	{
		this.game = game2;
	}

	@Override
	public final void handlePaint(Object event, RenderContext gc)
	{
		this.game.gamePaint(event, gc);
	}
}
