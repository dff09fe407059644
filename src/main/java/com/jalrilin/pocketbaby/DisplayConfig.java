package com.jalrilin.pocketbaby;

/**
 * The screen's size, saved by LoadingActivity at start.
 */
public class DisplayConfig {
	/**
	 * Static fields read 0 until they are assigned.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
}
