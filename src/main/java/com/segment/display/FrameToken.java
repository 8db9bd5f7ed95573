/*
 * Empty type with no state; it is the type FrameHandler casts its second dispatch argument to.
 */
package com.segment.display;

public final class FrameToken {
}
