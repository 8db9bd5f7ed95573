/*
 * Paint handler that forwards each paint event and its render context to the game engine's
 * gamePaint method.
 */
package com.segment.parallel.core;

import com.segment.display.PaintHandler;
import com.segment.display.RenderContext;

final class GamePaintHandler extends PaintHandler
{
	final GameEngine owner;
	
	GamePaintHandler(GameEngine obj)
	{
		this.owner = obj;
	}

	@Override
	public final void handlePaint(Object event, RenderContext gc)
	{
		this.owner.gamePaint(event, gc);
	}
}
