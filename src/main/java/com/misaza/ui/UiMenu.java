/*
 * Builds the main menu scene: a background, an animated light, the play, help, about, sound and
 * music buttons, and two hidden dialogs. Each dialog opens with a scale from 0 to 1. When that
 * scale finishes, the dialog is registered for touches and UnregisterTouchArea removes the five
 * buttons. Closing a dialog scales it out, hides it and calls RegisterTouchArea to restore them,
 * so the two calls must stay paired. The constructor also matches the music to the saved Config
 * setting and resets the Global item fields that UiShop sets.
 */
package com.misaza.ui;

import com.misaza.common.Director;
import com.misaza.common.Global;
import com.misaza.common.Share;
import com.misaza.resource.Config;
import com.misaza.resource.MediaManager;
import com.misaza.resource.ResourcesManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBackOut;

public class UiMenu extends ExtendScene {
	private ButtonSprite btnPlay;
	private Sprite bg;
	private ButtonSprite btnSound;
	private ButtonSprite btnMusic;
	
	/**
	 * Holds the distance from the help dialog's top edge to the finger at touch-down. Each move
	 * then places the dialog at the finger's Y minus this value, so the point that was grabbed
	 * stays under the finger.
	 */
	private float pYDown = 0;
	private float pYMove = 0;
	
	private float pYUp = 0;
	private Sprite helpDialog;
	private ButtonSprite btnBack;
	Sprite aboutDialog;
	private ButtonSprite btnAbout;
	private ButtonSprite btnHelp;
	private AnimatedSprite light;
	/**
	 * Frame durations in milliseconds for the light animation, one entry per frame. The eight
	 * entries make the animation step through eight frames.
	 */
	private long[] pFrameDurations = { 100, 200, 150, 100, 200, 250, 150, 500 };

	public UiMenu() {
		// Attached first so it is drawn behind everything else. Each later attachChild draws on
		// top, which is why the dialogs and the back button are attached last.
		bg = new Sprite(0, 0, ResourcesManager.bgMenu, Share.buffer);
		attachChild(bg);

		btnPlay = new ButtonSprite(510, 210, ResourcesManager.btnPlay,
				Share.buffer);
		attachChild(btnPlay);
		registerTouchArea(btnPlay);
		btnPlay.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				// The runnable passed with the level-select scene changes to a newly built UiMenu.
				// That reruns this constructor's music handling and Global resets.
				Director.ChangeUi(new SelectLevelScene(), new Runnable() {
					@Override
					public void run() {
						Director.ChangeUi(new UiMenu(), null);
					}
				});

			}
		});
		
		light = new AnimatedSprite(0, 0, ResourcesManager.light, Share.buffer);
		light.setPosition(250, 285);
		light.animate(pFrameDurations);
		attachChild(light);



		
		btnHelp = new ButtonSprite(538, 310, ResourcesManager.btnHelp,
				Share.buffer);
		
		btnHelp.setOnClickListener(new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				MediaManager.playSound(MediaManager.touchSound);
				helpDialog.setVisible(true);
				// The dialog scales from 0 to 1 in half a second. It and the back button become
				// touchable only in the finished callback, so taps during the animation don't
				// reach them.
				helpDialog.registerEntityModifier(new ScaleModifier(0.5f, 0f, 1f, new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						registerTouchArea(helpDialog);
						btnBack.setVisible(true);
						registerTouchArea(btnBack);
						UnregisterTouchArea();
						// Front-to-back order tries the most recently registered areas first. The
						// back button, registered after the dialog, is therefore tried before the
						// dialog, whose handler returns true for every touch. Nothing in the scene
						// resets this order when the dialog closes.
						setOnAreaTouchTraversalFrontToBack();
					}
				}, EaseBackOut.getInstance()));
			}
		});
		attachChild(btnHelp);
		registerTouchArea(btnHelp);
		
		btnAbout = new ButtonSprite(590, 420, ResourcesManager.btnAbout,
				Share.buffer);
		btnAbout.setOnClickListener(new AboutClickListener(this));
		attachChild(btnAbout);
		registerTouchArea(btnAbout);
		

		
		
		btnSound = new ButtonSprite(525, 420, ResourcesManager.BtnSound,
				Share.buffer);
		btnSound.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Tile 0 shows the on state and tile 1 the off state. The tile is read from Config
				// after the flip, so it matches the saved value.
				Config.setSoundOn(!Config.isSoundOn());
				btnSound.setCurrentTileIndex(Config.isSoundOn() ? 0 : 1);
			}
		});
		btnSound.setCurrentTileIndex(Config.isSoundOn() ? 0 : 1);
		attachChild(btnSound);
		registerTouchArea(btnSound);
		
		btnMusic = new ButtonSprite(460, 420, ResourcesManager.BtnMusic,
				Share.buffer);
		btnMusic.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// After the flip, the tile is set from the new setting, and the tile index then
				// decides the outcome. For example, if music was on, the click turns it off, the
				// tile becomes 1, the setting is stored as off and bgMusic is paused.
				Config.setMusicOn(!Config.isMusicOn());
				btnMusic.setCurrentTileIndex(Config.isMusicOn() ? 0 : 1);
				if (Config.isMusicOn()) {
					btnMusic.setCurrentTileIndex(0);
				} else {
					btnMusic.setCurrentTileIndex(1);
				}
				if (btnMusic.getCurrentTileIndex() == 1) {
					Config.setMusicOn(false);
					MediaManager.PauseMusic(MediaManager.bgMusic);
				} else {
					Config.setMusicOn(true);
					MediaManager.PlayMusic(MediaManager.bgMusic);
				}
			}
		});

		attachChild(btnMusic);
		registerTouchArea(btnMusic);
		// With music on, the playMusic track is paused and bgMusic is started. With music off,
		// only the button shows tile 1.
		if (Config.isMusicOn()) {
			MediaManager.PauseMusic(MediaManager.playMusic);
			MediaManager.PlayMusic(MediaManager.bgMusic);
		} else {
			btnMusic.setCurrentTileIndex(1);
		}
		if(Config.isSoundOn()){
			MediaManager.pauseDragMusic(MediaManager.dragMusic);
		}		
		
		
		aboutDialog = new Sprite(110, 72, ResourcesManager.aboutDialog,
				Share.buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					// A touch-down anywhere on the about dialog closes it. The dialog starts at
					// scale 1.2 and shrinks to 0 over half a second with a back-in ease.
					aboutDialog.registerEntityModifier(new ScaleModifier(0.5f,1.2f,0,new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// The dialog is hidden and unregistered only after the shrink ends.
							// RegisterTouchArea then restores the five buttons that were removed
							// when the dialog opened.
							aboutDialog.setVisible(false);
							unregisterTouchArea(aboutDialog);
							RegisterTouchArea();
						}
					}, EaseBackIn.getInstance()));
				}

				// Returning true for every action marks the touch as handled, so it is not passed
				// on to touch areas beneath the dialog.
				return true;
			}
		};
		aboutDialog.setVisible(false);
		attachChild(aboutDialog);
		
		
		helpDialog = new Sprite(0, 0, ResourcesManager.helpDialog,
				Share.buffer) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					// For example, with the dialog's top at -100 and a touch at 60, this stores
					// 160.
					pYDown = pSceneTouchEvent.getY() - helpDialog.getY();
				} else if (pSceneTouchEvent.isActionMove()){
					pYMove = pSceneTouchEvent.getY();
					float offsetY = pYMove - pYDown;
					// Continuing the example, a move to Y 300 sets the top to 300 - 160 = 140.
					helpDialog.setY(offsetY);
				} else if (pSceneTouchEvent.isActionUp()){
						// On release, the top slides back over half a second: from above 0 back to
						// 0, or from below -1310 up to -1310. A release anywhere between those
						// bounds leaves the dialog where it is.
						pYUp = helpDialog.getY();
						if(pYUp > 0) {
							helpDialog.registerEntityModifier(new MoveYModifier(0.5f, pYUp, 0));
						} else if (pYUp < -1310){
							helpDialog.registerEntityModifier(new MoveYModifier(0.5f, pYUp, -1310));
						}
					}

				return true;
			}
		};
		helpDialog.setVisible(false);
		attachChild(helpDialog);
		
		btnBack = new ButtonSprite(590, 50, ResourcesManager.btnBack,
				Share.buffer);
		btnBack.setOnClickListener(new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// The back button runs the same shrink as the about dialog. Hiding and
				// unregistering the button in the started callback removes it as soon as closing
				// begins.
				helpDialog.registerEntityModifier(new ScaleModifier(0.5f,1.2f,0,new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						btnBack.setVisible(false);
						unregisterTouchArea(btnBack);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The dialog's Y is not reset, so reopening it keeps the last scroll
						// position. The opening modifier resets only the scale.
						helpDialog.setVisible(false);
						unregisterTouchArea(helpDialog);
						RegisterTouchArea();
					}
				}, EaseBackIn.getInstance()));
			}
		});
		btnBack.setVisible(false);
		attachChild(btnBack);
		


		
		
		// Every new menu clears the item counter and flags that the buy button in UiShop sets.
		Global.boom = 0;
		Global.isDongHo = false;
		Global.isGiaTriDa = false;
		Global.isGiaTriKimCuong = false;
		Global.isMayMan = false;
		Global.isSucManh = false;
	}
	

	/**
	 * Removes the five menu buttons from touch handling while a dialog is open. It is called from
	 * the open callbacks, and RegisterTouchArea must follow when the dialog closes, or the menu
	 * stays unresponsive.
	 */
	public void UnregisterTouchArea(){
		unregisterTouchArea(btnPlay);
		unregisterTouchArea(btnMusic);
		unregisterTouchArea(btnSound);
		unregisterTouchArea(btnAbout);
		unregisterTouchArea(btnHelp);
	}
	
	/**
	 * Restores the same five buttons. It is called only from the close callbacks, after the dialog
	 * has been unregistered.
	 */
	public void RegisterTouchArea(){
		registerTouchArea(btnPlay);
		registerTouchArea(btnMusic);
		registerTouchArea(btnSound);
		registerTouchArea(btnAbout);
		registerTouchArea(btnHelp);
	}
}
