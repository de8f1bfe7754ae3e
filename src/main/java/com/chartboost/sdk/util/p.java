/*
 * Reports whether a string is null, empty, or made only of whitespace after trimming.
 */
package com.chartboost.sdk.util;

public class p {
	public static boolean a(final String string) {
		return ((string == null) || (string.trim().length() == 0));
	}
}
