package com.segment.display;

import com.segment.ui.base.Listener;

/**
 * Listener of a control's mouse up, down and move lists (Control.addMouseUpHandler and its
 * siblings): args[0] is the sender, args[1] must be a MouseState.
 */
public abstract class MouseHandler implements Listener {
	@Override
	public final void dispatch(Object... args) {
		MouseState b = (MouseState) args[1];
		handle(args[0], b);
	}

	public abstract void handle(Object sender, MouseState args);
}
