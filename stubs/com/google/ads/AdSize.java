// Stand-in for the old AdMob SDK's AdSize, which is not served.
package com.google.ads;

public class AdSize {

	/**
	 * Width and height are dropped; the SDK's AdSize keeps them.
	 */
	public AdSize(int width, int height) {
	}
}
