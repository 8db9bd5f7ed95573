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
		parent.control.firePathEnd(Sentinel.NULL);
		if (parent.onComplete != null) {
			parent.control.getDispatcher().dispatch(Control.PATH_COMPLETE, parent.onComplete);
		}
	}
}
