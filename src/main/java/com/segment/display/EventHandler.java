/*
 * Adapts the varargs Listener call to a typed handle: args[0] is the sender, and args[1] must be a
 * Sentinel or the cast throws.
 */
package com.segment.display;

import com.segment.ui.base.Listener;

public abstract class EventHandler implements Listener {

	@Override
	public final void dispatch(Object... args) {
		Sentinel b = (Sentinel) args[1];
		handle(args[0], b);
	}

	public abstract void handle(Object sender, Sentinel args);
}
