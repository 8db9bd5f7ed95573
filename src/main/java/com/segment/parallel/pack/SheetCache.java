/*
 * Holds one player's Skeleton built from the shared SkeletonData; load must run before
 * Sheet.update or Sheet.draw reads skeleton, and release drops it.
 */
package com.segment.parallel.pack;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * One player's posed copy of a Sheet's skeleton.
 */
public final class SheetCache {
	private final SkeletonData data;
	Skeleton skeleton;

	public SheetCache(SkeletonData data) {
		this.data = data;
	}

	public void load() {
		skeleton = new Skeleton(data);
	}

	public void release() {
		skeleton = null;
	}
}
