/*
 * Runnable that dispatches the control with Sentinel.NULL to the TweenState holder's target, then
 * disposes the holder, and does nothing once the target is null.
 */
package com.segment.display;

final class ControlEventRunnable implements Runnable {
	final Control control;
	final TweenState holder;

	ControlEventRunnable(Control control, TweenState holder) {
		this.control = control;
		this.holder = holder;
	}

	@Override
	public final void run() {
		if (holder.target != null) {
			holder.target.dispatch(control, Sentinel.NULL);
			holder.dispose();
		}
	}
}
