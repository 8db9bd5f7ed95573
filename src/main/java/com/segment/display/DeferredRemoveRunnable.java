/*
 * Posted by CountdownAction after a match; fires countdown finished on the control, then stops the
 * countdown for the handler when one exists.
 */
package com.segment.display;

final class DeferredRemoveRunnable implements Runnable {
	final CountdownAction parent;

	DeferredRemoveRunnable(CountdownAction parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.control.fireCountdownFinished(Sentinel.NULL);
		if (parent.handler != null) {
			parent.control.stopCountdown(parent.handler);
		}
	}
}
