package com.segment.core.module;

/**
 * A part hosted by an activity that is told when its host is destroyed.
 */
public abstract class LifecycleModule {
	public abstract void onDestroy();
}
