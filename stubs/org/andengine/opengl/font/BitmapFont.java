// Stand-in for AndEngine's BitmapFont. The game's .fnt assets are copies of a TrueType font, so
// this reads them as one at a fixed pixel size.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapFont extends Font {
	private static final float SIZE = 24;

	public BitmapFont(final TextureManager pTextureManager, final AssetManager pAssetManager,
			final String pAssetPath, final TextureOptions pTextureOptions) {
		super(null, pAssetManager, pAssetPath, SIZE);
	}
}
