package com.segment.parallel.actor;

import com.segment.engine.event.core.Event;
import com.segment.engine.event.core.EventTarget;

final class SkillEffectAdapter implements Event.Handler {

	// 应用事件
	@Override
	public final void applyEffect(EventTarget target, Event event) {
		((GameActor) target).handleEvent(event);
	}

}
