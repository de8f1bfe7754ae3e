/*
 * Stores game settings and progress in one private SharedPreferences file, read and written
 * through static getters and setters. initConfig must run first, because every accessor uses the
 * static reader and editor it sets. Each setter commits at once, before it returns.
 */
package com.misaza.resource;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
	public static SharedPreferences sharedPreferences;
	public static SharedPreferences.Editor editor;


	public static void initConfig(Context cx) {
		sharedPreferences = cx.getSharedPreferences("DIVMOB_DIG_GOLD",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	private static final String KEY_SOUND = "KEY_SOUND";
	
	public static boolean isSoundOn() {
		return sharedPreferences.getBoolean(KEY_SOUND, true);
	}
	public static void setSoundOn(boolean pOn) {
		editor.putBoolean(KEY_SOUND, pOn);
		editor.commit();
	}
	private static final String KEY_MUSIC = "KEY_MUSIC";
	public static void setMusicOn(boolean pOn) {
		editor.putBoolean(KEY_MUSIC, pOn);
		editor.commit();
	}
	public static boolean isMusicOn() {
		// Music defaults to off when never set, while sound and home default to on.
		return sharedPreferences.getBoolean(KEY_MUSIC, false);
	}
	private static final String KEY_HOME = "KEY_HOME";
	public static void setHomeOn(boolean pOn) {
		editor.putBoolean(KEY_HOME, pOn);
		editor.commit();
	}
	public static boolean isHome() {
		return sharedPreferences.getBoolean(KEY_HOME, true);
	}

	private static final String KEY_LEVEL = "KEY_LEVEL";
	public static void setLevel(int pStage) {
		editor.putInt(KEY_LEVEL, pStage);
		editor.commit();
	}

	public static int getLevel() {
		return sharedPreferences.getInt(KEY_LEVEL, 0);
	}

	private static final String KEY_MARK_LEVEL = "KEY_MARK_LEVEL";
	public static void setMarkLevel(int pMarkStage,int pLevel) {
		// Each level gets its own key made by appending the level number, so level 3 uses
		// KEY_MARK_LEVEL3, and reading an unset level returns 0.
		editor.putInt(KEY_MARK_LEVEL + pLevel, pMarkStage);
		editor.commit();
	}

	public static int getMarkLevel(int pLevel) {
		return sharedPreferences.getInt(KEY_MARK_LEVEL + pLevel, 0);
	}

	
}
