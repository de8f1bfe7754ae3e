// Stand-in for AndEngine's ScaleAtModifier: a ScaleModifier about a given local point.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleAtModifier extends ScaleModifier {
	private final float mScaleCenterX, mScaleCenterY;

	public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale,
			final float pScaleCenterX, final float pScaleCenterY, final IEntityModifierListener pListener) {
		super(pDuration, pFromScale, pToScale, pListener, null);
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	@Override
	protected void onStarted(final IEntity pItem) {
		pItem.setScaleCenter(mScaleCenterX, mScaleCenterY);
		super.onStarted(pItem);
	}
}
