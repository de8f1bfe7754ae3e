// Stand-in for AndEngine's duration-based entity modifiers: on its first update it sets the start
// values and tells its listener; each update sets the eased values; at its duration it sets the
// end values, finishes and tells its listener.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected EntityModifier(final float pDuration, final IEntityModifierListener pListener,
			final IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mListener = pListener;
		mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
	}

	/** Sets the item's values for the part of the change done; 0 is the start and 1 the end. */
	protected abstract void onSetValues(IEntity pItem, float pPercentageDone);

	@Override
	public float getDuration() {
		return mDuration;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	protected void onStarted(final IEntity pItem) {
		onSetValues(pItem, 0);
		if (mListener != null) {
			mListener.onModifierStarted(this, pItem);
		}
	}

	protected void onFinished(final IEntity pItem) {
		mFinished = true;
		if (mListener != null) {
			mListener.onModifierFinished(this, pItem);
		}
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onStarted(pItem);
		}
		final float secondsUsed = Math.min(mDuration - mSecondsElapsed, pSecondsElapsed);
		mSecondsElapsed += Math.max(secondsUsed, 0);
		if (mSecondsElapsed >= mDuration) {
			onSetValues(pItem, 1);
			onFinished(pItem);
		} else {
			onSetValues(pItem, mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
		}
		return Math.max(secondsUsed, 0);
	}

	protected static float span(final float pFrom, final float pTo, final float pPercentageDone) {
		return pFrom + (pTo - pFrom) * pPercentageDone;
	}
}
