// Stand-in for AndEngine's TextureOptions: filtering settings, which mean nothing without rendering.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
