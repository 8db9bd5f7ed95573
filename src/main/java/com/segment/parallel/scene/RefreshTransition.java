/*
 * Chained step that restores into the current SpriteMap each stored record whose key's state half
 * equals the manager's current state, then copies that state into lastState.
 */
package com.segment.parallel.scene;

import com.segment.parallel.animation.AnimationTask;
import com.segment.parallel.animation.Tween;

final class RefreshTransition extends Tween
{
	final TransitionManager owner;

	RefreshTransition(TransitionManager manager)
	{
		owner = manager;
	}

	@Override
	public final void interpolate(AnimationTask n, float t0, float t1,
			int specification)
	{
		for (Integer i : owner.records.keySet()) {
			int r = i;
			int current = owner.previousState;
			// Key 0x00050003 decodes to state 5 and record id 3.
			short r0 = (short) ((0xFFFF0000 & r) >> 16);
			if (current == r0) {
				int[][] const0 = owner.records.get(i);
				int r1 = 0xFFFF & r;
				owner.currentTransition.restoreSprite(r1, const0);
			}
		}
		// store previous transition state
		owner.lastState = owner.previousState;
	}
}
