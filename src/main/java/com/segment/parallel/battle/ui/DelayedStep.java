/*
 * Waits delay updates, refreshing sprite frames on each one, before the base update runs; a delay
 * of 3 runs it on the fourth update.
 */
package com.segment.parallel.battle.ui;

public class DelayedStep extends BaseGameScreen {

	private int delay;

	public final void setDelay(int delay) {
		this.delay = delay;
	}

	@Override
	public final void onUpdate() {
		if (delay > 0) {
			delay--;
			delegate.updateSpriteFrames();
		} else {
			super.onUpdate();
		}
	}
}
