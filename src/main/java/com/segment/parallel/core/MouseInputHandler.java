/*
 * Mouse handler that ignores the event object and copies the state's x, y and mouse type into the
 * engine's event bus.
 */
package com.segment.parallel.core;

import com.segment.display.MouseState;
import com.segment.display.MouseHandler;

final class MouseInputHandler extends MouseHandler
{
	final GameEngine game;
	
	MouseInputHandler(GameEngine game2)
	{
		this.game = game2;
	}

	@Override
	public final void handle(Object event, MouseState e)
	{
		this.game.eventBus.setPositionAndType(e.getX(), e.getY(), e.getMouseType());
	}
}
