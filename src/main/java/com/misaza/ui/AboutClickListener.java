/*
 * Handles a tap on the menu's about button by playing the touch sound, showing the about dialog
 * and scaling it in over half a second.
 */
package com.misaza.ui;

import com.misaza.resource.MediaManager;

import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.util.modifier.ease.EaseBackOut;

class AboutClickListener implements ButtonSprite.OnClickListener {
	/**
	 * Kept so that AboutModifierListener can reach the menu's about dialog and its touch-area
	 * methods through this listener.
	 */
	final UiMenu menu;
	AboutClickListener(UiMenu o) {
		menu = o;
	}
	
	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		MediaManager.playSound(MediaManager.touchSound);
		menu.aboutDialog.setVisible(true);
		menu.aboutDialog.registerEntityModifier(new ScaleModifier(0.5f,0f,1f,new AboutModifierListener(this), EaseBackOut.getInstance()));
	}
}
