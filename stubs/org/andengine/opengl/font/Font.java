// Stand-in for AndEngine's Font: a TrueType font read from the assets at a pixel size. Text is
// measured with the JDK's font code (java.awt, headless); no glyphs are rendered.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.awt.font.FontRenderContext;
import java.io.IOException;
import java.io.InputStream;

public class Font implements IFont {
	private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

	private final java.awt.Font mFont;

	public Font(final FontManager pFontManager, final AssetManager pAssetManager, final String pAssetPath,
			final float pSize) {
		try {
			final InputStream in = pAssetManager.open(pAssetPath);
			try {
				mFont = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in).deriveFont(pSize);
			} finally {
				in.close();
			}
		} catch (final IOException | java.awt.FontFormatException e) {
			throw new IllegalStateException("Failed to load font: " + pAssetPath, e);
		}
	}

	@Override
	public float measureText(final CharSequence pText) {
		return (float) mFont.getStringBounds(pText.toString(), RENDER_CONTEXT).getWidth();
	}

	@Override
	public float getLineHeight() {
		return mFont.getLineMetrics("Ag", RENDER_CONTEXT).getHeight();
	}

	@Override
	public void load() {
		// Measured from the font file; there are no glyph textures to upload.
	}
}
