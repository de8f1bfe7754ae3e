/*
 * Runs when the about dialog's scale-in ends. It registers the dialog as a touch area and then
 * removes the menu's five buttons from touch handling, so taps reach the dialog and not the
 * buttons beneath it.
 */
package com.misaza.ui;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class AboutModifierListener implements IEntityModifier.IEntityModifierListener {
	final AboutClickListener listener;
	AboutModifierListener(AboutClickListener o) {
		listener = o;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		listener.menu.registerTouchArea(listener.menu.aboutDialog);
		listener.menu.UnregisterTouchArea();
	}
}
