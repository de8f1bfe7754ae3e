// Stand-in for AndEngine's IFont: what Text needs to size itself.
package org.andengine.opengl.font;

public interface IFont {
	float measureText(CharSequence pText);

	float getLineHeight();

	void load();
}
