// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	/** A source that does not fit the atlas at the given spot is refused, as in AndEngine. */
	public static TextureRegion createFromSource(final BitmapTextureAtlas pBitmapTextureAtlas,
			final IBitmapTextureAtlasSource pBitmapTextureAtlasSource, final int pTextureX, final int pTextureY) {
		final int width = pBitmapTextureAtlasSource.getTextureWidth();
		final int height = pBitmapTextureAtlasSource.getTextureHeight();
		if (pTextureX + width > pBitmapTextureAtlas.getWidth() || pTextureY + height > pBitmapTextureAtlas.getHeight()) {
			throw new IllegalArgumentException("Source does not fit the atlas");
		}
		return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, width, height);
	}
}
