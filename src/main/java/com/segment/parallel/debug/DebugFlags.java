/*
 * Static debug switches; enabled makes RecordStore copy records under /record/.
 */
package com.segment.parallel.debug;

public final class DebugFlags {
	public static boolean enabled = false;
	public static int level = 0;
}
