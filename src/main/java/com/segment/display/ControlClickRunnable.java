/*
 * Runnable that, when the MoveState holder still has a target, dispatches the control to it with
 * Sentinel.NULL and then disposes the holder.
 */
package com.segment.display;

final class ControlClickRunnable implements Runnable {
	final Control control;
	final MoveState holder;

	ControlClickRunnable(Control control, MoveState holder) {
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
