package com.segment.display;

/**
 * Fires path end, then PATH_COMPLETE only when an onComplete handler exists.
 */
final class IterationEndRunnable implements Runnable {
	final PathAnimationAction parent;

	IterationEndRunnable(PathAnimationAction parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.control.firePathFinished(Sentinel.NULL);
		if (parent.onComplete != null) {
			parent.control.getEvents().removeHandler(Control.EVENT_KEY_28, parent.onComplete);
		}
	}
}
