// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another, handing
// the time left over by one to the next.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrent = 0;

	/**
	 * An empty list is accepted here and the sequence then never finishes; AndEngine's
	 * SequenceModifier throws IllegalArgumentException for it.
	 */
	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		super(totalDuration(pModifiers), null, null);
		mModifiers = pModifiers;
	}

	private static float totalDuration(final IEntityModifier[] pModifiers) {
		float duration = 0;
		for (IEntityModifier modifier : pModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentageDone) {
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float secondsLeft = pSecondsElapsed;
		while (mCurrent < mModifiers.length && !isFinished()) {
			secondsLeft -= mModifiers[mCurrent].onUpdate(secondsLeft, pItem);
			if (!mModifiers[mCurrent].isFinished()) {
				break;
			}
			mCurrent++;
			if (mCurrent == mModifiers.length) {
				onFinished(pItem);
			}
		}
		return pSecondsElapsed - secondsLeft;
	}
}
