/*
 * Caps a frame's elapsed seconds at 0.05, so a 0.2-second stall counts as 0.05.
 */
package com.misaza.resource;

public class FPSHelper {
	private static final float MIN_DELTA_TIME = 0.05f;

	public static float balanceDeltatime(float pSecondsElapsed) {
		return (pSecondsElapsed < MIN_DELTA_TIME) ? pSecondsElapsed
				: MIN_DELTA_TIME;
	}
}
