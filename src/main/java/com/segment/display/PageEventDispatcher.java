/*
 * Listener adapter for page events: args[0] is the sender, and args[1] must be a MouseState, which
 * is passed to handle.
 */
package com.segment.display;

import com.segment.ui.base.Listener;

public abstract class PageEventDispatcher implements Listener {
	@Override
	public final void dispatch(Object... args) {
		MouseState b = (MouseState) args[1];
		handle(args[0], b);
	}

	public abstract void handle(Object sender, MouseState args);
}
