package com.segment.display;

/**
 * Fires path finished, then takes the onComplete handler off the PATH_FINISHED_KEY list when one
 * exists.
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
			parent.control.getEvents().removeHandler(Control.PATH_FINISHED_KEY, parent.onComplete);
		}
	}
}
