// Stand-in for AndEngine's GLState: present so preDraw overrides compile; nothing renders.
package org.andengine.opengl.util;

public class GLState {
	private boolean mDither = true, mBlend = false;

	public boolean isDitherEnabled() { return mDither; }

	public void enableDither() { mDither = true; }

	public void enableBlend() { mBlend = true; }
}
