/*
 * Effect listener that, when an effect ends, casts its anchor to GameActor and registers the
 * effect on it.
 */
package com.segment.parallel.actor;

import com.segment.core.effect.base.Anchor;
import com.segment.core.effect.base.Effect;

final class SkillEffectAdapter implements Effect.Listener {

	// 应用事件
	@Override
	public final void onEnd(Anchor target, Effect event) {
		((GameActor) target).registerBindField(event);
	}

}
