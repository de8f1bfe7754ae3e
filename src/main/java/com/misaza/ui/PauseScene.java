/*
 * Pause overlay shown as a child scene of a UiGamePlay: it pauses the drag music and draws a
 * background carrying three buttons. Each button's handler closes the overlay through the parent's
 * clearChildScene, then resumes play, skips the level or switches to UiMenu.
 */
package com.misaza.ui;

import com.misaza.common.Director;
import com.misaza.common.Global;
import com.misaza.common.Share;
import com.misaza.resource.MediaManager;
import com.misaza.resource.ResourcesManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;

public class PauseScene extends ExtendScene {

	private Sprite bg;
	private ButtonSprite btnResumeGame;
	private ButtonSprite btnSkipLevel;
	private ButtonSprite btnBackToMenu;
	
	public PauseScene(final UiGamePlay pParent) {
		MediaManager.pauseDragMusic(MediaManager.dragMusic);
		
		bg = new Sprite(160 + 6, 120 + 12, ResourcesManager.bgPauseScene, Share.buffer);
		attachChild(bg);
		
		// Resume game
		btnResumeGame = new ButtonSprite(16 + 6, 14 + 6, ResourcesManager.btnResumeGame, Share.buffer);
		btnResumeGame.setOnClickListener(new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MediaManager.pauseDragMusic(MediaManager.dragMusic);
				
				// Unregistering first keeps a second tap on resume from running this handler
				// again; resetting the parent's pause flag and touch counter lets play continue.
				unregisterTouchArea(btnResumeGame);
				pParent.clearChildScene();
				pParent.isPause = false;
				pParent.countTouch = 0;
			}
		});
		registerTouchArea(btnResumeGame);
		bg.attachChild(btnResumeGame);
		
		// Skip Level
		btnSkipLevel = new ButtonSprite(16 + 6, 74 + 6, ResourcesManager.btnSkipLevel, Share.buffer);
		btnSkipLevel.setOnClickListener(new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				pParent.clearChildScene();
				// Once the overlay is closed, this path hands control to the parent's CheckWin.
				pParent.CheckWin();
			}
		});
		bg.attachChild(btnSkipLevel);
		// When the level's mark exceeds the money held, the button shows tile 2 and is never
		// registered, so taps do nothing; a mark of 500 against 300 money disables it, while 300
		// against 300 enables it.
		if (Global.MARK[Global.LEVEL]>Global.countMoney) {
			btnSkipLevel.setCurrentTileIndex(2);
		} else {
			registerTouchArea(btnSkipLevel);
		}		
		
		// Back to menu
		btnBackToMenu = new ButtonSprite(16 + 6, 131 + 6, ResourcesManager.btnBackToMenu, Share.buffer);
		btnBackToMenu.setOnClickListener(new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				pParent.clearChildScene();
				
				Director.ChangeUi(new UiMenu(), null);
			}
		});
		registerTouchArea(btnBackToMenu);
		bg.attachChild(btnBackToMenu);
	}
	
}
