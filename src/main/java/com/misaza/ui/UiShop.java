/*
 * Builds a shop scene in which three of six items, in random order, are priced and placed on price
 * tables. Tapping an item selects it: it bumps in size, shows its description text and can reveal
 * the buy button. Buying subtracts the price from Global.countMoney, saves the total through
 * Config, removes the item and sets the Global counter or flag that matches the item's index.
 * btnQuaCua clears all touch areas, shows ads, sets the seller's reaction from isBought and, after
 * one second, changes to UiGamePlay with a runnable that leads to a new UiMenu. Selection state is
 * written on each tap and read by the buy button.
 */
package com.misaza.ui;

import com.misaza.common.Director;
import com.misaza.common.Global;
import com.misaza.common.Share;
import com.misaza.common.Util;
import com.misaza.resource.Config;
import com.misaza.resource.MediaManager;
import com.misaza.resource.ResourcesManager;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class UiShop extends ExtendScene {
	private Sprite bg;
	private AnimatedSprite seller;
	/**
	 * Sizes every per-slot array. The positioning and text-visibility branches handle slots 0 to
	 * 2, so this value and those branches must change together.
	 */
	private int soLuongItems = 3;
	/**
	 * Item kinds 0 to 5. After the shuffle, the first soLuongItems entries are the kinds offered,
	 * one per slot.
	 */
	private int[] numbers = { 0, 1, 2, 3, 4, 5 };
	private Sprite[] items = new Sprite[soLuongItems];
	private Sprite[] texts = new Sprite[soLuongItems];

	private Sprite[] tablePrice = new Sprite[soLuongItems];
	private Text[] textMoney = new Text[soLuongItems];
	private int[] money = new int[soLuongItems];
	private Random r = new Random();
	private ButtonSprite btnQuaCua;
	private ButtonSprite btnBuy;
	private Sprite cheer;
	private Sprite spriteMoney;
	private Text totalMoney;

	/**
	 * count is the number of item taps. It is used only to reveal the buy button on the first tap.
	 */
	private int count = 0;
	private int moneyItem = 0;
	private int indexItem = 0;
	private int positionItem = 0;
	private boolean isBought = false;
	public UiShop() {
		MediaManager.PauseMusic(MediaManager.playMusic);
		MediaManager.PlayMusic(MediaManager.bgMusic); 
		bg  = new Sprite(0, 0, ResourcesManager.bgShop, Share.buffer);
		attachChild(bg);
		
		seller = new AnimatedSprite(520, 144, ResourcesManager.seller,
				Share.buffer);
		attachChild(seller);
		
		// shuffle the item order with six swaps of distinct positions
		for (int i = 0; i < 6; i++) {
			// For example, from 0,1,2,3,4,5 a draw of a=4 and b=1 gives 0,4,2,3,1,5, so slot 1
			// would offer item kind 4.
			int a = r.nextInt(6);
			int b = r.nextInt(6);
			if (a != b) {
				int temp = numbers[a];
				numbers[a] = numbers[b];
				numbers[b] = temp;
			} else {
				i--;
			}
		}
		
		
		for (int i = 0; i < soLuongItems; i++) {
			
			// nextInt(n) returns 0 to n-1, so prices run from 5 to 204 before level 4 and from 5
			// to 500 from level 4 on.
			if(Global.LEVEL < 4){
				money[i] = r.nextInt(200) + 5; 
			} else {
				money[i] = r.nextInt(496) + 5;
			}
			// A final copy of the slot index for the touch handler below, since the loop variable
			// changes.
			final int j = i;
			tablePrice[i] = new Sprite(0, 0, ResourcesManager.tablePrice,
					Share.buffer);
			attachChild(tablePrice[i]);

			texts[i] = new Sprite(145, 130, ResourcesManager.texts[numbers[i]],
					Share.buffer);
			 texts[i].setVisible(false);
			 attachChild(texts[i]);

			items[i] = new Sprite(0, 0, ResourcesManager.items[numbers[i]],
					Share.buffer){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,  
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown()){
						// The item grows to 1.2 in 0.25 s, holds for 0.25 s, then shrinks back to
						// 1 in 0.25 s.
						items[j].registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f, 1f, 1.2f), new DelayModifier(0.25f), new ScaleModifier(0.25f, 1.2f, 1f)));
						// The buy button appears on the first item tap, or on the next tap after a
						// purchase. Every tap then clears isBought, so it is true only if the last
						// action was a buy.
						count++;
						if(count == 1 || isBought){
							btnBuy.setVisible(true);
							registerTouchArea(btnBuy);
						}
						
						if(j == 0){
							texts[0].setVisible(true);
							texts[1].setVisible(false);
							texts[2].setVisible(false);
						} else if (j == 1){
							texts[0].setVisible(false);
							texts[1].setVisible(true);
							texts[2].setVisible(false);
						}else {
							texts[0].setVisible(false);
							texts[1].setVisible(false);
							texts[2].setVisible(true);
						}
						
						
						
					
						isBought = false;
						// The price comes from the user data set to money[i] when the slot was
						// built. For example, 137 becomes "137" and is parsed back to 137.
						moneyItem = Integer.parseInt(items[j].getUserData().toString());
						// indexItem is the item kind from 0 to 5 and chooses the Global effect on
						// purchase. positionItem is the slot from 0 to 2 and chooses which sprites
						// are removed.
						indexItem = numbers[j];
						positionItem = j;
					}
					
					
					
					
					return true;
				}
			};

			if (i == 0) {
				tablePrice[0].setPosition(85, 360);
				// (113 - width) / 2 centres the item within a 113-pixel span starting at the
				// table's x, and 360 - height rests the item's bottom at y 360. For example, a
				// width of 73 gives x = 85 + 20 = 105.
				items[0].setPosition(85 + (113 - items[0].getWidth()) / 2, 360
						- items[i].getHeight());
			} else if (i == 1) {
				tablePrice[1].setPosition(236, 360);
				items[1].setPosition(236 + (113 - items[1].getWidth()) / 2, 360
						- items[i].getHeight());
			} else if (i == 2) {
				tablePrice[2].setPosition(387, 360);
				items[2].setPosition(387 + (113 - items[2].getWidth()) / 2, 360
						- items[i].getHeight());
			}
			// Stores the price on the sprite itself, where the touch handler reads it back.
			items[i].setUserData(money[i]);
			attachChild(items[i]);
			
			
			registerTouchArea(items[i]);
			
			// Attached as a child of the table, so its position is relative to the table. (113 -
			// w) / 2 and (42 - h) / 2 centre it in a 113 by 42 area. For example, a width of 53
			// gives x = 30.
			textMoney[i] = new Text(0, 0, ResourcesManager.bitmapFontGame,
					"$" + money[i], 100, Share.buffer);
			
			textMoney[i].setPosition((113 - textMoney[i].getWidth()) / 2,
					(42 - textMoney[i].getHeight()) / 2);
			
			tablePrice[i].attachChild(textMoney[i]);
		}

		spriteMoney  = new Sprite(10, 10, ResourcesManager.money, Share.buffer);
		attachChild(spriteMoney);
		
		// Starts from Global.countMoney and is refreshed after each purchase.
		totalMoney = new Text(40, 12, ResourcesManager.bitmapFontGame, ""+ Global.countMoney, 100, Share.buffer);
		spriteMoney.attachChild(totalMoney);
		

		
		btnQuaCua = new ButtonSprite(530, 335, ResourcesManager.btnQuaCua,
				Share.buffer);
		btnQuaCua.setOnClickListener(new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Clearing all touch areas first stops any further taps during the one-second wait
				// before the scene changes.
				clearTouchAreas();
				Share.activity.showAds();
				// Seller tile 2 is shown if the last action was not a purchase. Otherwise tile 1
				// is shown, the buy sound plays and one of three cheer images is chosen at random,
				// and the seller returns to tile 0 after half a second.
				if(!isBought){
					seller.setCurrentTileIndex(2);
					} else {
						
						MediaManager.playSound(MediaManager.buySound);
						seller.setCurrentTileIndex(1);
						cheer = new Sprite(145,
								130, ResourcesManager.cheers[r.nextInt(3)],
								Share.buffer);
						attachChild(cheer);
						registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
							
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								unregisterUpdateHandler(pTimerHandler);
								seller.setCurrentTileIndex(0);
							}
						}));
					}
				
				
				
				registerUpdateHandler(new TimerHandler(1f,new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						unregisterUpdateHandler(pTimerHandler);
						Director.ChangeUi(new UiGamePlay(), new Runnable() {
							@Override
							public void run() {
								Director.ChangeUi(new UiMenu(), null);
							}
						});
					}
				}));

			}
		});
		attachChild(btnQuaCua);
		registerTouchArea(btnQuaCua);
		
		btnBuy = new ButtonSprite(465, 220, ResourcesManager.btnBuy,
				Share.buffer);
		// Starts hidden and unregistered. An item tap reveals it, as described above.
		btnBuy.setVisible(false);
		btnBuy.setOnClickListener(new ButtonSprite.OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Hiding and unregistering allow one purchase per reveal. isBought then makes the
				// next item tap show the button again.
				btnBuy.setVisible(false);
				unregisterTouchArea(btnBuy);
				isBought =true;
				seller.setCurrentTileIndex(1);
				// Subtracts the selected price, saves the new total with the current level through
				// Config.setMarkLevel and updates the on-screen total.
				Global.countMoney -= moneyItem;
				Config.setMarkLevel(Global.countMoney, Global.LEVEL);
				totalMoney.setText(""+Global.countMoney);
				
				// The bought item is detached and unregistered so it can't be selected again, and
				// its description text is removed with it.
				Util.SafeDetach(items[positionItem]);
				unregisterTouchArea(items[positionItem]);
				Util.SafeDetach(texts[positionItem]);
				
				// Kind 0 adds one to Global.boom, and each other kind sets its own Global flag.
				// Any value outside 0 to 5 changes nothing.
				switch (indexItem) {
				case 0:
					Global.boom++;
					break;
				case 1:
					Global.isGiaTriDa = true;
					break;
				case 2:
					Global.isSucManh = true;
					break;
				case 3:
					Global.isDongHo = true;
					break;
				case 4:
					Global.isGiaTriKimCuong = true;
					break;
				case 5:
					Global.isMayMan = true;
					break;

				default:
					break;
				}
				
				// Returns the seller to tile 0 after half a second, and the handler removes itself
				// once it fires.
				registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						seller.setCurrentTileIndex(0);
						unregisterUpdateHandler(pTimerHandler);
					}
				}));
				
			}
		});
		attachChild(btnBuy);

		showPopup();
	}
	
}
