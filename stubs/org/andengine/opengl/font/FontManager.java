// Stand-in for AndEngine's FontManager: fonts need no upload here, so it holds nothing.
package org.andengine.opengl.font;

public class FontManager {
}
