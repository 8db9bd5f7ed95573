/*
 * Holds the byte direction that FlowScrollPanel sets in fixedMove and passes to its move listener.
 */
package com.segment.parallel.ui;

import com.segment.display.Sentinel;

public final class ScrollDirection extends Sentinel {
	// 0/1: vertical scroll, 2/3: horizontal scroll
	private byte direction;
	
	public final byte getDirection() {
		return direction;
	}
	
	public final void setDirection(byte nv) {
		this.direction = nv;
	}
	
}
