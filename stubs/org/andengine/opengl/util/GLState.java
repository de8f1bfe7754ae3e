// Stand-in for AndEngine's GLState: present so preDraw overrides compile; nothing renders.
package org.andengine.opengl.util;

public class GLState {
	public boolean isDitherEnabled() {
		return false;
	}

	/**
	 * Empty here; AndEngine's GLState turns on GL dithering.
	 */
	public void enableDither() {
	}

	public void enableBlend() {
	}
}
