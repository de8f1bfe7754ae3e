// Stand-in for the old AdMob SDK's AdSize, which is not served.
package com.google.ads;

public class AdSize {

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
