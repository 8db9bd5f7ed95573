/*
 * Click handler that ignores the event and its details and asks the held game engine to dispose
 * the game.
 */
package com.segment.parallel.core;

import com.segment.display.ClickHandler;
import com.segment.display.NullEvent;

final class GameDisposeListener extends ClickHandler
{
	final GameEngine game;
	
	GameDisposeListener(GameEngine game2)
	{
		this.game = game2;
	}

	@Override
	public final void handleClick(Object event, NullEvent e)
	{
		this.game.gameDispose();
	}
}
