/*
 * Abstract disposable animation job that can be advanced one step, by a frame count, or by steps
 * for an owning actor.
 */
package com.segment.parallel.animation;

import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.actor.GameActor;

public abstract class AnimationTask implements Disposable {
	public abstract void step();
	public abstract void stepFrames(int repeat);
	public abstract void stepWith(int steps, GameActor owner);
}
