/*
 * Pointer listener for the window form that copies each event's x, y and mouse type into the
 * engine's event bus.
 */
package com.segment.parallel.core;

import com.segment.display.MouseState;
import com.segment.parallel.ui.WindowForm;

final class MouseEventListener implements WindowForm.PointerListener
{
	final GameEngine cb;
	
	MouseEventListener(GameEngine cb2)
	{
		this.cb = cb2;
	}

	@Override
	public final void handle(MouseState e)
	{
		this.cb.eventBus.setPositionAndType(e.getX(), e.getY(), e.getMouseType());
	}
}
