/*
 * Listener that keeps a list of FrameBinding entries, each pairing an Animation with a frame flag,
 * and forwards dispatch to a typed handle taking a FrameBinding as args[1].
 */
package com.segment.display;

import com.segment.parallel.pack.Animation;
import com.segment.base.lifecycle.Disposable;
import com.segment.ui.base.Listener;
import java.util.ArrayList;
import java.util.List;

public abstract class ListenerRegistry implements Listener, Disposable {
	public List<FrameBinding> listeners;

	protected ListenerRegistry() {
		listeners = new ArrayList<FrameBinding>(1);
	}

	@Override
	public final void dispatch(Object... args) {
		FrameBinding b = (FrameBinding) args[1];
		handle(args[0], b);
	}

	/**
	 * Adds a binding only when no existing entry matches the action and frame, so repeated adds
	 * keep a single entry.
	 */
	public final void add(Animation action, short frame) {
		for (FrameBinding ai : listeners) {
			if (ai.matches(action, frame)) {
				return;
			}
		}
		FrameBinding ai = new FrameBinding();
		ai.setFrameFlag(frame);
		ai.setFrameFlagCheckedAction(action);
		listeners.add(ai);
		return;
	}

	public abstract void handle(Object sender, FrameBinding args);

	/**
	 * Leaves listeners null, so add must not be called afterwards; a second dispose does nothing.
	 */
	@Override
	public final void dispose() {
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
	}
}
