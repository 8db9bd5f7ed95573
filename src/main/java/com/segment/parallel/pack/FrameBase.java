/*
 * Common abstract base of Animation and Frame, adding nothing to OwnedNode.
 */
package com.segment.parallel.pack;

public abstract class FrameBase extends OwnedNode {
}
