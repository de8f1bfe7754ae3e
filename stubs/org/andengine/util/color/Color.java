// Stand-in for AndEngine's Color: red, green, blue and alpha from 0 to 1.
package org.andengine.util.color;

public class Color {
	public static final Color BLACK = new Color(0, 0, 0, 1);

	/**
	 * The values are dropped here; AndEngine's Color stores them.
	 */
	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
	}
}
