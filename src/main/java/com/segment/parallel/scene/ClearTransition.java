/*
 * Chained step that finalizes the manager's current SpriteMap by building its sprite data,
 * disposing it and clearing the reference; a null map is skipped and the timing arguments are
 * unused.
 */
package com.segment.parallel.scene;

import com.segment.parallel.animation.AnimationTask;
import com.segment.parallel.animation.Tween;

final class ClearTransition extends Tween
{
	final TransitionManager owner;

	ClearTransition(TransitionManager manager)
	{
		owner = manager;
	}

	@Override
	public final void interpolate(AnimationTask n, float t0, float t1,
			int specification)
	{
		if (owner.currentTransition != null) {
			owner.currentTransition.buildSpriteData();
			owner.currentTransition.dispose();
			owner.currentTransition = null;
		}
	}
}
