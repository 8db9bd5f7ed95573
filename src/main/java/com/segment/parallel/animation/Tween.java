/*
 * Abstract signal listener that turns a generic argument array into a typed interpolation call.
 */
package com.segment.parallel.animation;

import com.segment.core.signal.SignalListener;

public abstract class Tween implements SignalListener {
	public abstract void interpolate(AnimationTask task, float from, float to, int totalSteps);

	@Override
	public final void handle(Object... args) {
		// Arguments must arrive as task, Float, Float, Integer in this order, or the casts throw
		// ClassCastException.
		interpolate((AnimationTask) args[0], ((Float) args[1]).floatValue(), ((Float) args[2]).floatValue(), ((Integer) args[3]).intValue());
	}
}
