/*
 * Level-select screen with 40 stage buttons split into two pages of 20, laid out five across and
 * four down. The second page container is a child of the first, offset by one camera width, so
 * dragging or sliding the first container scrolls both. Buttons above the unlocked level are
 * greyed and unregistered; tapping an unlocked one sets Global.LEVEL and switches to UiGamePlay
 * unless the touch was a swipe. Two small dots and a big dot show the current page.
 */
package com.misaza.ui;

import com.misaza.common.Director;
import com.misaza.common.Global;
import com.misaza.common.Share;
import com.misaza.resource.Config;
import com.misaza.resource.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class SelectLevelScene extends ExtendScene {
	
	private Sprite bg;
	/**
	 * Index 0 is attached to the scene and index 1 hangs off it, so only mHolder[0] is ever moved.
	 */
	private Entity[] mHolder = new Entity[2];
	private ButtonSprite[] btnStage = new ButtonSprite[40];
	/**
	 * Gaps between buttons: px = x*w + x*width + w, so column 0 sits at 35 and each further column
	 * is one button width plus 35 to the right; rows work the same way with h = 20.
	 */
	private float w = 35;
	private float h = 20;
	/**
	 * Press X minus the page offset, so that during a drag the page keeps the same distance from
	 * the finger.
	 */
	private float pxDown = 0;
	/**
	 * Raw press X, compared with the release X to find a swipe and its direction.
	 */
	private float pxDownCurrent = 0;
	private float pxMove = 0;
	private float pxUp = 0;
	private int mCurrentEntity = 0;
	
	private Sprite[] circleSmall = new Sprite[3];
	
	/**
	 * True when the last gesture moved more than 20 pixels, which keeps the stage buttons from
	 * opening a level at the end of a swipe.
	 */
	private boolean isMoveEntity = false;
	private Sprite circleBig;
	
	public SelectLevelScene() {
		bg = new Sprite(0, 0, ResourcesManager.bgLevel, Share.buffer);
		attachChild(bg);
		
		for (int i = 0; i < 2; i++) {
			
			if(i == 0){
				mHolder[i] = new Entity(0, 0);
				attachChild(mHolder[i]);
			}
			else {
				mHolder[i] = new Entity(Global.CAMERA_WIDTH, 0);
				mHolder[i-1].attachChild(mHolder[i]);
			}
		}
		
		for (int i = 0; i < 20; i++) {
			final int x  = i % 5;
			final int y = i/5;
			final int j = i;
			
			btnStage[i] = new ButtonSprite(0, 0, ResourcesManager.btnStage, Share.buffer);
			float px = x * w + x* btnStage[i].getWidth() + w;
			float py = y * h + y * btnStage[i].getHeight() + h;
			btnStage[i].setPosition(px, py);
			// The click handler reads this index back as the 0-based Global.LEVEL.
			btnStage[i].setUserData(i);
			mHolder[0].attachChild(btnStage[i]);
			
			// Stage i is unlocked while i is at most Config.getLevel(); with a value of 3, buttons
			// 0 to 3 work and the rest show tile 2 with no label.
			if (i>Config.getLevel()) {
				btnStage[i].setCurrentTileIndex(2);
			} else {
				registerTouchArea(btnStage[i]);
				
				// Labels show i + 1: one digit sprite for 1 to 9, otherwise tens then units, so i
				// = 14 gives number[1] and number[5]; the units sprite is a child of the tens
				// sprite and shares its rotation.
				if(i<9){
					Sprite textLevel = new Sprite(40, 64, ResourcesManager.number[i + 1], Share.buffer);
					textLevel.setRotationCenter(10, 15);
					textLevel.setRotation(-27);
					btnStage[i].attachChild(textLevel);
				}
				else {
					int left = (i+1) / 10;
					int right = (i+1) % 10;
					
					Sprite textLevel = new Sprite(30, 64, ResourcesManager.number[left], Share.buffer);
					textLevel.setRotationCenter(10, 15);
					textLevel.setRotation(-25);
					btnStage[i].attachChild(textLevel);
					
					Sprite textLevel1 = new Sprite(15, 0, ResourcesManager.number[right], Share.buffer);
					textLevel.attachChild(textLevel1);
					
				}
			}
			
			btnStage[i].setOnClickListener(new ButtonSprite.OnClickListener() {
				
				@Override
				public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					
					if (!isMoveEntity) {
						Global.LEVEL = Integer.parseInt(btnStage[j].getUserData().toString());
						Director.ChangeUi(new UiGamePlay(), new Runnable() {
							
							@Override
							public void run() {
								Director.ChangeUi(new UiMenu(), null);
							}
						});
					}
				}
			});
		}
		
		// Second page repeats the grid for stages 20 to 39, whose labels 21 to 40 always have two
		// digits; i = 0 gives number[2] and number[1].
		for (int i = 0; i < 20; i++) {
			final int x  = i % 5;
			final int y = i/5;
			final int j = i + 20;
			
			btnStage[i + 20] = new ButtonSprite(0, 0, ResourcesManager.btnStage, Share.buffer);
			float px = x * w + x* btnStage[i + 20].getWidth() + w;
			float py = y * h + y * btnStage[i + 20].getHeight() + h;
			btnStage[i + 20].setPosition(px, py);
			btnStage[i + 20].setUserData(i + 20);
			mHolder[1].attachChild(btnStage[i + 20]);
			if (i + 20 >Config.getLevel()) {
				btnStage[i + 20].setCurrentTileIndex(2);
			} else {
				registerTouchArea(btnStage[i + 20]);
				
					int left = (i+21) / 10;
					int right = (i+21) % 10;
					
					Sprite textLevel = new Sprite(30, 64, ResourcesManager.number[left], Share.buffer);
					textLevel.setRotationCenter(10, 15);
					textLevel.setRotation(-25);
					btnStage[i + 20].attachChild(textLevel);
					
					Sprite textLevel1 = new Sprite(15, 0, ResourcesManager.number[right], Share.buffer);
					textLevel.attachChild(textLevel1);					
			}
	
			btnStage[i + 20].setOnClickListener(new ButtonSprite.OnClickListener() {

				@Override
				public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					if (!isMoveEntity) {
						Global.LEVEL = Integer.parseInt(btnStage[j].getUserData().toString());
						Director.ChangeUi(new UiGamePlay(), new Runnable() {

							@Override
							public void run() {
								Director.ChangeUi(new UiMenu(), null);
							}
						});
					}
				}
			});
		}
		
		// Page dots sit at x 338 and 353; the big dot starts at 334 over the first and moves to
		// 349 when page 1 settles.
		for (int i = 0; i < 2; i++) {
			circleSmall[i] = new Sprite(0, 0, ResourcesManager.circleSmall, Share.buffer);
			circleSmall[i].setPosition(i * 15 + 338, 460);
			attachChild(circleSmall[i]);
		}
		
		circleBig = new Sprite(334, 456, ResourcesManager.circleBig, Share.buffer);
		attachChild(circleBig);
	}
	
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		// With the page at -100 and a press at 200, pxDown is 300; a move to 150 then sets the
		// page to -150.
		if(pSceneTouchEvent.isActionDown()){
			isMoveEntity = false;
			pxDown = pSceneTouchEvent.getX() - mHolder[0].getX();
			pxDownCurrent = pSceneTouchEvent.getX();
		}
		else if(pSceneTouchEvent.isActionMove()){
			pxMove = pSceneTouchEvent.getX();
			float offsetX = pxMove - pxDown;
			mHolder[0].setX(offsetX);
		}
		else if(pSceneTouchEvent.isActionUp()){
			pxUp = pSceneTouchEvent.getX();
			
			// The 20 pixel threshold only sets isMoveEntity; the slide below starts for any
			// horizontal difference, while equal press and release X leave the page where the drag
			// left it.
			if (pxUp - pxDownCurrent >20 || pxUp - pxDownCurrent<-20) {
				isMoveEntity = true;
			}
			// A leftward release slides the page to minus one camera width over 0.5 seconds and
			// marks page 1, from either page.
			if (pxUp < pxDownCurrent) {
				if(mCurrentEntity == 0){
					mHolder[0].registerEntityModifier(new MoveXModifier(0.5f, mHolder[0].getX(), -Global.CAMERA_WIDTH, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							circleBig.setX(349);
						}
					}));
					mCurrentEntity = 1;
				} else if (mCurrentEntity == 1) {
					mHolder[0].registerEntityModifier(new MoveXModifier(0.5f, mHolder[0].getX(), -Global.CAMERA_WIDTH, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							circleBig.setX(349);
						}
					}));
					mCurrentEntity = 1;
				}
			} else if (pxUp > pxDownCurrent) {
				// A rightward release slides the page back to 0 and marks page 0.
				if(mCurrentEntity == 0){
					mHolder[0].registerEntityModifier(new MoveXModifier(0.5f, mHolder[0].getX(), 0, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							circleBig.setX(334);
						}
					}));
				} else if (mCurrentEntity == 1) {
					mHolder[0].registerEntityModifier(new MoveXModifier(0.5f, mHolder[0].getX(), 0, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							circleBig.setX(334);
						}
					}));
					mCurrentEntity = 0;
				}
			}
		}
		// The flag is set before super dispatches the event to the touch areas, so a button click
		// fired by this release already knows whether it was a swipe.
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}
	
}
