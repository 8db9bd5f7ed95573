/*
 * Chained step that has the manager build the SpriteMap for targetState and installs it as the
 * current map, which is null if building failed.
 */
package com.segment.parallel.scene;

import com.segment.parallel.animation.AnimationTask;
import com.segment.parallel.animation.Tween;

final class StartTransition extends Tween
{
	final TransitionManager owner;

	StartTransition(TransitionManager manager)
	{
		owner = manager;
	}

	@Override
	public final void interpolate(AnimationTask anim, float t, float s,
			int targetState)
	{
		owner.currentTransition = owner.createTransition(anim, t, s,
				targetState);
	}
}
