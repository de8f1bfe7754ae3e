// Stand-in for AndEngine's ButtonSprite: tile 0 normal, tile 1 pressed. It shows pressed on
// ACTION_DOWN, normal again when the finger leaves it, and clicks on a release inside it.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
	private boolean mPressed;
	private OnClickListener mOnClickListener;

	public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void setOnClickListener(final OnClickListener pOnClickListener) {
		mOnClickListener = pOnClickListener;
	}

	private void changeState(final boolean pPressed) {
		mPressed = pPressed;
		setCurrentTileIndex(pPressed && getTileCount() > 1 ? 1 : 0);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		// Every touch is handled here because there is no enabled or disabled state; AndEngine's
		// ButtonSprite first shows a disabled button's disabled state and does nothing else.
		if (pSceneTouchEvent.isActionDown()) {
			changeState(true);
		} else if (pSceneTouchEvent.isActionCancel() || !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			changeState(false);
		} else if (pSceneTouchEvent.isActionUp() && mPressed) {
			changeState(false);
			if (mOnClickListener != null) {
				mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return true;
	}

	public interface OnClickListener {
		void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
