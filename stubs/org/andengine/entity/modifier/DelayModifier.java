// Stand-in for AndEngine's DelayModifier: changes nothing for its duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends EntityModifier {
	public DelayModifier(final float pDuration) {
		super(pDuration, null, null);
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentageDone) {
	}
}
