/*
 * Control base that registers every posted EventHandler under one private static key, and sends
 * that key with Sentinel.NULL before disposing.
 */
package com.segment.display;

import com.segment.ui.base.ControlBase;

public class SequencedControlBase extends ControlBase {

	// Key under which posted handlers are registered with the dispatcher
	private static final Object lock = new Object();

	protected SequencedControlBase() {
	}

	protected final void post(EventHandler handler) {
		getEvents().addHandler(lock, handler);
	}

	public final boolean sendEvent(Object sender, Object args) {
		// Passes this control as the middle argument of the three-argument sendEvent.
		return sendEvent(sender, this, args);
	}

	@Override
	public void dispose() {
		// The key is sent before super.dispose, and only while getEvents() is non-null.
		if (getEvents() != null) {
			sendEvent(lock, Sentinel.NULL);
		}
		super.dispose();
	}
}
