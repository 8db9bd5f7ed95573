package com.segment.display;

import com.segment.base.lifecycle.Disposable;

/**
 * Counter and owning {@link PaintHandler} used by countdown actions.
 */
public final class CountdownState implements Disposable {
	/**
	 * Dispose resets the counter to zero and drops the owner.
	 */
	public int count;
	public PaintHandler owner;

	@Override
	public final void dispose() {
		count = 0;
		owner = null;
	}
}
