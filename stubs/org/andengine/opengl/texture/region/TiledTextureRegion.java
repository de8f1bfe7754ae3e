// Stand-in for AndEngine's TiledTextureRegion: columns by rows of equal tiles.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
	private final int mTileCount;

	private TiledTextureRegion(final ITexture pTexture, final float pTileWidth, final float pTileHeight,
			final int pTileCount) {
		super(pTexture, 0, 0, pTileWidth, pTileHeight);
		mTileCount = pTileCount;
	}

	/**
	 * Texture X and Y are ignored, unlike AndEngine, which offsets every tile by them.
	 */
	public static TiledTextureRegion create(final ITexture pTexture, final int pTextureX, final int pTextureY,
			final int pTextureWidth, final int pTextureHeight, final int pTileColumns, final int pTileRows) {
		return new TiledTextureRegion(pTexture, (float) pTextureWidth / pTileColumns,
				(float) pTextureHeight / pTileRows, pTileColumns * pTileRows);
	}

	@Override
	public int getTileCount() { return mTileCount; }
}
