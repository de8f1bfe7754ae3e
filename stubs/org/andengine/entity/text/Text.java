// Stand-in for AndEngine's Text: a shape as wide as its font measures the text and one line high.
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Shape {
	private final IFont mFont;
	private final int mCharactersMaximum;
	private CharSequence mText;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText,
			final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		setText(pText);
	}

	public CharSequence getText() { return mText; }

	public void setText(final CharSequence pText) {
		// Text that is too long throws IllegalArgumentException here, where AndEngine throws its
		// own OutOfCharacterException.
		if (pText.length() > mCharactersMaximum) {
			throw new IllegalArgumentException("Text too long for " + mCharactersMaximum + " characters: " + pText);
		}
		mText = pText;
		mWidth = mFont.measureText(pText);
		mHeight = mFont.getLineHeight();
		setRotationCenter(mWidth / 2, mHeight / 2);
		setScaleCenter(mWidth / 2, mHeight / 2);
	}
}
