package com.segment.parallel.core;

import com.segment.display.EventHandler;
import com.segment.display.Sentinel;

final class ResetHandler extends EventHandler
{
	final GameEngine parent;
	
	ResetHandler(GameEngine obj)
	{
		this.parent = obj;
	}

	@Override
	public final void handle(Object event, Sentinel e)
	{
		// The scene is cleared before the game is reset, both on the event's thread.
		GameEngine.clearScene(this.parent);
		GameEngine.resetGame(this.parent);
	}
}
