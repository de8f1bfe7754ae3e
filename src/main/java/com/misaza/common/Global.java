/*
 * Holds game-wide constants and mutable statics: the 720x480 camera size, result texts, the
 * current level, counters and five boolean flags. MARK has 40 slots, and the activity's mark
 * calculation fills it at startup with one value per level index.
 */
package com.misaza.common;

public class Global {
	public static final int CAMERA_WIDTH = 720;
	public static final int CAMERA_HEIGHT = 480;
	public static final float alPha = 0f;
	public static final boolean SAMSUNGAPPS = false;
	public static final String SAMSUNGAPPS_LINK_RATTING = "com.misaza.goldfeverenglish";
	public static final String MOREGAMES = "http://www.gamestudio.example/";
	public static final String VOTEGAME = "http://www.gamestudio.example/diggoldenglish";
	public static final int[] MARK = new int[40];
	public static int LEVEL = 0;
	public static final String NEXT_TARGET = "Your first gold is:";
	public static final String WIN = "You win.";
	public static final String LOST = "You lost.";
	public static int countMoney = 0;
	public static int boom = 0;

	public static boolean isGiaTriDa = false;
	public static boolean isMayMan = false;
	public static boolean isGiaTriKimCuong = false;
	public static boolean isSucManh = false;
	public static boolean isDongHo = false;
	
}
