package com.segment.parallel.flags;

/**
 * Process-wide switches held in static fields. All start false and keep any value set until
 * changed again.
 */
public final class Flags {
	public static boolean flag1 = false;
	
	public static boolean flag2 = false;
	
	public static boolean flag3 = false;
	
	public static boolean flag4 = false;
	
	public static boolean flag5 = false;
	
	public static boolean flag6 = false;
	
	public static boolean flag7 = false;
	
	public static boolean flag8 = false;
	
	public static boolean flag9 = false;
	
	public static boolean flag10 = false;
	
	public static boolean flag11 = false;
	
	public static boolean flag12 = false;
	
	public static boolean flag13 = false;

	/** GameEngine.drawFrame draws the frame rate. */
	public static boolean showFps = false;

	/** SpriteMap.draw writes the tile texts over the map. */
	public static boolean enabled = false;

	/** GameActor prints its state changes. */
	public static boolean debugEnabled = false;
}
