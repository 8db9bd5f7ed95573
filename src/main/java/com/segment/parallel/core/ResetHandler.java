package com.segment.parallel.core;

import com.segment.display.EventHandler;
import com.segment.display.Sentinel;
import com.segment.parallel.input.InputManager;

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
		// Fired when the game form is shown: the pointer and the keys held on the form before it
		// do not reach the game, as after a scene switch.
		this.parent.eventBus.setMouseType(-1);
		InputManager.resetStates();
	}
}
