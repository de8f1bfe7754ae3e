/*
 * Runs one level of a swinging-hook game as an AndEngine scene. The constructor reads the level's
 * items from a UiMap and turns each into an invisible collision Rectangle that carries its value
 * as user data and holds the visible sprite as a child. It also starts a one-second countdown.
 * onManagedUpdate swings the hook while status is 0; a touch sets status 1, and each later frame
 * moves the hook tip. XacDinhViTri, XetVaCham and SauKhiVaCham then keep the rope, the hit tests
 * and the caught item in step, and CauDuocVang and CountMark finish each cast. State is shared
 * through fields such as markItem, iTemp and isVaCham and through static flags on Global, TNT and
 * TuiMayMan. CheckWin ends the level when the countdown reaches zero.
 */
package com.misaza.ui;

import android.opengl.GLES10;

import com.misaza.common.Director;
import com.misaza.common.Global;
import com.misaza.common.Share;
import com.misaza.common.Util;
import com.misaza.resource.Config;
import com.misaza.resource.FPSHelper;
import com.misaza.resource.MediaManager;
import com.misaza.resource.ResourcesManager;
import com.misaza.ui.Player.StatePlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.ButtonSprite.OnClickListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.xml.sax.SAXException;

public class UiGamePlay extends ExtendScene {
	private float tamX = 367, tamY = 110;  // rope anchor
	private float cX = 360, cY; // rope end while swinging
	private float dX, dY; // hook tip while casting
	private float lineHeight; // current rope length
	/**
	 * Rope length at rest. The swing keeps the rope end this far from the anchor, and a cast
	 * counts as finished once lineHeight shrinks back to this value or less.
	 */
	private float radius = 30;
	/**
	 * Angle in degrees, used both for the swing and as the fixed casting angle. Positive values
	 * put the rope end left of the anchor: at 90, sin(-90°) = -1 gives cX = 367 - 30 = 337.
	 */
	private float rotation = 0;
	private Sprite target;
	/**
	 * Only 0 (swinging) and 1 (casting or pulling back) are assigned. onSceneTouchEvent sets 1 and
	 * CauDuocVang restores 0.
	 */
	private int status = 0;
	/**
	 * 1 makes the swing angle decrease and any other value makes it increase. It flips when the
	 * angle reaches ±90.
	 */
	private int direction;
	/**
	 * Polled and cleared by onManagedUpdate, which then shows the bomb icon with the current
	 * Global.boom count.
	 */
	public static boolean isCreateBoom = false;

	/**
	 * True while the tip descends. A hit or a rope longer than 500 sets it false, which makes the
	 * next frames pull the tip back.
	 */
	private boolean isDown = true;
    /**
     * Set by XetVaCham on any hit and cleared by CountMark. While it is set, SauKhiVaCham runs
     * every frame instead of further hit tests.
     */
    private boolean isVaCham = false;
    
	private ButtonSprite btnBackToMenuFinish;
	private ButtonSprite btnPlayAgain;
	private Rectangle animatedSpriteTemp;
	private Rectangle spriteTemp;

	/**
	 * Hit rectangles are split by kind. Animated items, plain items and TNT each sit in their own
	 * list, and iTemp indexes whichever list isAnimatedSprite selects.
	 */
	private ArrayList<Rectangle> arrAnimatedSprite = new ArrayList<Rectangle>();
	private ArrayList<Rectangle> arrSprite = new ArrayList<Rectangle>();
	private ArrayList<Rectangle> arrSpriteTNT = new ArrayList<Rectangle>();

	/**
	 * Counters start at -1, so the first mouse of each kind gets index 0, which is even and
	 * therefore starts by running right.
	 */
	private int demMouse1 = -1;
	private int demMouse2 = -1;
	/**
	 * These values serve as the score credited and also as keys in the switch statements that pick
	 * pull-back speed and sound. Changing one moves its item into a different speed or sound
	 * branch. Markers 0, 2, 3, 4 and 10 also drive special handling.
	 */
	private int giaTriVangNho = 50;
	private int giaTriVangVua = 100;
	private int giaTriVangLon = 250;
	private int giaTriVangSieuLon = 500;
	private int giaTriDaNho = 11;
	private int giaTriDaLon = 20;
	private int giaTriDongHo = 10;
	private int giaTriMouse1 = 5;
	private int giaTriMouse2 = 605;
	private int giaTriXuongNho = 7;
	private int giaTriXuongLon = 15;
	private int giaTriKimCuong1 = 600;
	private int giaTriKimCuong2 = 700;
	private int giaTriKimCuong3 = 800;
	private int giaTriTNT = 2;
	private int giaTriTuiMayMan = 0;
	/**
	 * Base rope speed in pixels per second along the vertical. It is 150, or 200 when
	 * Global.isSucManh is set, and becomes 300 after a lucky-bag result of 3.
	 */
	private int vanTocSoiDay = 150;
	/**
	 * Index of the caught item inside arrAnimatedSprite or arrSprite (or arrSpriteTNT).
	 * CauDuocVang and NemBoom remove by this index.
	 */
	private int iTemp;
	/**
	 * Once true, the pull-back speed no longer depends on markItem.
	 */
	private boolean isSucManh = false;
	
	/**
	 * Value of the item on the rope. 0 means nothing is caught, or the item was destroyed, which
	 * makes the rope return at double speed and skips removal in CauDuocVang.
	 */
	private int markItem = 0;
	
	
	private Sprite[] textLevel = new Sprite[2];
	
	private Player player;
	private UiMap map;
	private Rectangle rectangleSingleHook;
	
	private TiledSprite singleHook;
	private AnimatedSprite nemBoomNo;
	
	private Random r = new Random();
	
	private ButtonSprite btnPauseGame;
	private Sprite finish;
	private Sprite money;
	private Sprite watch;
	private Sprite bg;
	private Sprite boom;
	private Sprite grass;
	private Sprite effectSucManh;
	
	private Text textMoney;
	private Text textTarget;
	private Text textTime;
	private Text textBoom;
	
	private Line line;
	
	/**
	 * Selects whether animatedSpriteTemp or spriteTemp is the caught item, and which list iTemp
	 * refers to.
	 */
	private boolean isAnimatedSprite = false;
	/**
	 * Only the first qualifying touch of a cast starts it. CountMark resets this to 0 when the
	 * rope is back.
	 */
	public int countTouch = 0;
	/**
	 * Set only when a caught lucky bag rolled the special values 3 or 4, so money bags are
	 * credited like ordinary items.
	 */
	private boolean isTuiMayMan = false;
	/**
	 * While true, the countdown stops decreasing. It is set by the pause button and by CheckWin.
	 */
	public boolean isPause = false;
	/**
	 * Consumed by the timer, which adds 11 and then subtracts its usual 1, so a caught clock
	 * yields 10 extra seconds.
	 */
	public boolean isDongHo = false;
	/**
	 * Once CheckWin runs, this stops all game logic in onManagedUpdate.
	 */
	private boolean isCheckWin = false;
	
	private TNT effectTntNo;
	/**
	 * Index into effectTntNo.tntNo0 for chained TNT blasts. It is reset to -1 when the rope passes
	 * 500 or returns.
	 */
	private int demNo = -1;
	/**
	 * Raised on every non-TNT hit, so the newest caught item sorts above the others.
	 */
	private int pZIndex = 0;
	/**
	 * Offset of each visible sprite inside its hit rectangle. The rectangle is 10 px smaller in
	 * each dimension, so -5 centres the sprite over it.
	 */
	private float pX = -5, pY = -5;
	/**
	 * Ensures the bomb's flight modifier is registered only once per throw, while NemBoom keeps
	 * being polled every frame.
	 */
	private boolean isNemBoom = false;
	/**
	 * Ensures EffectNo starts the main TNT blast only on its first call after the hit.
	 */
	private boolean isEffectNo = false;
	
	/**
	 * Seconds left in the level, shown by textTime.
	 */
	private int time = 0;
	public UiGamePlay() {
		
		MediaManager.PauseMusic(MediaManager.bgMusic);
		MediaManager.PlayMusic(MediaManager.playMusic);
		// TNT.isTnt is static, so it is cleared here to keep a blast from a previous level from
		// carrying into this one.
		TNT.isTnt = false;
		// Starting money is the amount stored for this level when the previous level was won, less
		// what was bought in the shop since.
		Global.countMoney = Config.getMarkLevel(Global.LEVEL);
		// Level upgrades come from static Global flags. CheckWin clears all of them, so each
		// applies to one level only.
		if (!Global.isDongHo) {
			time = 60;
		} else {
			time = 70;
		}
		
		if (!Global.isGiaTriDa) {
			giaTriDaNho = 11;
			giaTriDaLon = 20;
		} else {
			giaTriDaNho = 33;
			giaTriDaLon = 60;
		}
		
		if (!Global.isGiaTriKimCuong) {
			giaTriKimCuong1 = 600;
			giaTriKimCuong2 = 700;
			giaTriKimCuong3 = 800;
		} else {
			giaTriKimCuong1 = 720;
			giaTriKimCuong2 = 840;
			giaTriKimCuong3 = 960;
		}
		
		if (!Global.isSucManh) {
			vanTocSoiDay = 150;
		} else {
			vanTocSoiDay = 200;
		}
		
		bg = new Sprite(0, 0, ResourcesManager.bgGamePlay, Share.buffer) {

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				pGLState.isDitherEnabled();
				super.preDraw(pGLState, pCamera);
			}
		};
		attachChild(bg);
		
		effectSucManh = new Sprite(320, 20, ResourcesManager.effectSucManh, Share.buffer);
		effectSucManh.setVisible(false);
		attachChild(effectSucManh);

		player = new Player(this);
	
		
		finish = new Sprite(5, 10, ResourcesManager.finish, Share.buffer);
		attachChild(finish);
		
		money = new Sprite(5, 52, ResourcesManager.money, Share.buffer);
		attachChild(money);
		watch = new Sprite(605, 10, ResourcesManager.watch, Share.buffer);
		attachChild(watch);
		
		
		
		// Global.LEVEL is zero-based and shown as LEVEL + 1. For example, LEVEL 8 shows digit 9,
		// while LEVEL 9 shows "10" as tens 1 and units 0. The units digit is a child of the tens
		// digit so it inherits its rotation.
		if (Global.LEVEL < 9) {
			textLevel[0] = new Sprite(18, 10, ResourcesManager.number[Global.LEVEL + 1], Share.buffer);
			textLevel[0].setRotationCenter(10, 15);
			textLevel[0].setRotation(-27);
			attachChild(textLevel[0]);
			
		} else {
			int demHangChuc = (Global.LEVEL + 1) / 10;
			int demDonVi = (Global.LEVEL + 1) % 10;
			textLevel[0] = new Sprite(10, 10, ResourcesManager.number[demHangChuc], Share.buffer);
			textLevel[0].setRotationCenter(10, 15);
			textLevel[0].setRotation(-25);
			attachChild(textLevel[0]);
			textLevel[1] = new Sprite(15, 0, ResourcesManager.number[demDonVi], Share.buffer);
			textLevel[0].attachChild(textLevel[1]);
		}
		
		
		btnPauseGame = new ButtonSprite(605, 55, ResourcesManager.btnPauseGame, Share.buffer );
		// The pause scene is set as a child scene, which makes onManagedUpdate skip game logic.
		// isPause separately stops the countdown.
		btnPauseGame.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(ButtonSprite arg0, float arg1, float arg2) {
				isPause = true;
				PauseScene ps = new PauseScene(UiGamePlay.this);
				setChildScene(ps, false, true, true);
				ps.setBackgroundEnabled(false);
			}
		});
		attachChild(btnPauseGame);
		registerTouchArea(btnPauseGame);
		
		grass = new Sprite(0, 95, ResourcesManager.grass, Share.buffer );
		attachChild(grass);
		
		textTime = new Text(660, 27, ResourcesManager.bitmapFontGame, "" + time, 100, Share.buffer);
		
		attachChild(textTime);
		// The countdown runs once per second. When one second is left, the pause button stops
		// taking touches, and at zero the handler removes itself and calls CheckWin.
		ITimerCallback timerCallback = new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler timerHandler) {

				if (isDongHo) {
					time = time + 11;
					isDongHo = false;
				}
				if (!isPause) {
					time -= 1;
					TextTime(time);
					if (time == 1) {
						unregisterTouchArea(btnPauseGame);
					} else if (time == 0) {
						unregisterUpdateHandler(timerHandler);
						CheckWin();
					}
				}		
			}
		};
		registerUpdateHandler(new TimerHandler(1f, true, timerCallback));
		
		textMoney = new Text(45, 65, ResourcesManager.bitmapFontGame, "" + Global.countMoney, 100, Share.buffer);
		
		attachChild(textMoney);
		// Shows the money target for this level, which CheckWin compares against
		// Global.countMoney.
		textTarget = new Text(50, 20, ResourcesManager.bitmapFontGame,  "" + Global.MARK[Global.LEVEL], 100, Share.buffer);
		attachChild(textTarget);
		
		try {
			map = new UiMap(Global.LEVEL + 1);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
		// The item name selects the texture, value and list. Most kinds also get a separate sprite
		// attached straight to the scene at a small offset; it is not a child of the rectangle, so
		// it is not passed to the removal calls.
		for (int i = 0; i < map.items.size(); i++) {
			String name = map.items.get(i).getName();

			if (name.equals("vangnho")) {
				
				float x = map.items.get(i).getX() - 6;
				float y = map.items.get(i).getY() - 4;
				Sprite hoVangNho = new Sprite(x, y, ResourcesManager.hovangnho, Share.buffer);
				attachChild(hoVangNho);
				
				// The rectangle is the hit box, 10 px smaller than the texture and fully
				// transparent. Its user data holds the item value that XetVaCham parses.
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.vangNho.getWidth() - 10, ResourcesManager.vangNho.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriVangNho);
				attachChild(rectangle);
				arrAnimatedSprite.add(rectangle);

				// Four 200 ms frames are followed by a hold of 1500 to 1999 ms, chosen per item,
				// so neighbouring items flash out of step.
				long randomDuration = r.nextInt(500) + 1500;
				final long[] frameDurations = {200, 200, 200, 200, randomDuration};
				final AnimatedSprite vangNho = new AnimatedSprite(pX, pY, ResourcesManager.vangNho, Share.buffer);
				vangNho.animate(frameDurations);
				
				
				rectangle.attachChild(vangNho);
			} else if (name.equals("vangvua")) {
				
				float x = map.items.get(i).getX() - 6;
				float y = map.items.get(i).getY() - 4;
				Sprite hoVangVua = new Sprite(x, y, ResourcesManager.hovangvua, Share.buffer);
				attachChild(hoVangVua);
				
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.vangVua.getWidth() - 10, ResourcesManager.vangVua.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriVangVua);
				attachChild(rectangle);
				arrAnimatedSprite.add(rectangle);
				
				long randomDuration = r.nextInt(500) + 1500;
				final long[] frameDurations = {200, 200, 200, 200, randomDuration};
				final AnimatedSprite vangVua = new AnimatedSprite(pX, pY, ResourcesManager.vangVua, Share.buffer);
				vangVua.animate(frameDurations);
				
				rectangle.attachChild(vangVua);
				
			} else if (name.equals("vanglon")) {
				float x = map.items.get(i).getX() - 6;
				float y = map.items.get(i).getY() - 5;
				Sprite hoVangLon = new Sprite(x, y, ResourcesManager.hovanglon, Share.buffer);
				attachChild(hoVangLon);
				
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.vangLon.getWidth() - 10, ResourcesManager.vangLon.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriVangLon);	
				attachChild(rectangle);
				arrAnimatedSprite.add(rectangle);

				long randomDuration = r.nextInt(500) + 1500;
				final long[] frameDurations = {200, 200, 200, 200, randomDuration};
				final AnimatedSprite vangLon = new AnimatedSprite(pX, pY, ResourcesManager.vangLon, Share.buffer);
				vangLon.animate(frameDurations);
				
				rectangle.attachChild(vangLon);
			} else if (name.equals("vangsieulon")) {
				float x = map.items.get(i).getX() - 5;
				float y = map.items.get(i).getY() - 6;
				Sprite hoVangSieuLon = new Sprite(x, y, ResourcesManager.hovangsieulon, Share.buffer);
				attachChild(hoVangSieuLon);
				
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.vangSieuLon.getWidth() - 10, ResourcesManager.vangSieuLon.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriVangSieuLon);	
				attachChild(rectangle);
				arrAnimatedSprite.add(rectangle);
				
				long randomDuration = r.nextInt(500) + 1500;
				final long[] frameDurations = {200, 200, 200, 200, randomDuration};
				final AnimatedSprite vangSieuLon = new AnimatedSprite(pX, pY, ResourcesManager.vangSieuLon, Share.buffer);
				vangSieuLon.animate(frameDurations);
				
				rectangle.attachChild(vangSieuLon);
			} else if (name.equals("kimcuong")) {
				float x = map.items.get(i).getX() - 9;
				float y = map.items.get(i).getY() - 9;
				Sprite hoKimCuong1 = new Sprite(x, y, ResourcesManager.hokimcuong1, Share.buffer);
				attachChild(hoKimCuong1);
				
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.kimCuong1.getWidth() - 10, ResourcesManager.kimCuong1.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriKimCuong1);	
				attachChild(rectangle);
				arrAnimatedSprite.add(rectangle);
				
				long randomDuration = r.nextInt(500) + 1500;
				// Diamond-type textures use eight frames: seven of 200 ms, then the random hold.
				final long[] frameDurations = {200, 200, 200, 200, 200, 200, 200, randomDuration};
				final AnimatedSprite kimcuong1 = new AnimatedSprite(pX, pY, ResourcesManager.kimCuong1, Share.buffer);
				kimcuong1.animate(frameDurations);
				
				rectangle.attachChild(kimcuong1);
			} else if (name.equals("kimcuong2")) {
				float x = map.items.get(i).getX() - 7;
				float y = map.items.get(i).getY() - 7;
				Sprite hoKimCuong2 = new Sprite(x, y, ResourcesManager.hokimcuong2, Share.buffer);
				attachChild(hoKimCuong2);
				
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.kimCuong2.getWidth() - 10, ResourcesManager.kimCuong2.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriKimCuong2);	
				attachChild(rectangle);
				arrAnimatedSprite.add(rectangle);
				
				long randomDuration = r.nextInt(500) + 1500;
				final long[] frameDurations = {200, 200, 200, 200, 200, 200, 200, randomDuration};
				final AnimatedSprite kimcuong2 = new AnimatedSprite(pX, pY, ResourcesManager.kimCuong2, Share.buffer);
				kimcuong2.animate(frameDurations);
				
				rectangle.attachChild(kimcuong2);
			} else if (name.equals("kimcuong3")) {
				float x = map.items.get(i).getX() - 10;
				float y = map.items.get(i).getY() - 9;
				Sprite hoKimCuong3 = new Sprite(x, y, ResourcesManager.hokimcuong3, Share.buffer);
				attachChild(hoKimCuong3);
				
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.kimCuong3.getWidth() - 10, ResourcesManager.kimCuong3.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriKimCuong3);	
				attachChild(rectangle);
				arrAnimatedSprite.add(rectangle);
				
				long randomDuration = r.nextInt(500) + 1500;
				final long[] frameDurations = {200, 200, 200, 200, 200, 200, 200, randomDuration};
				final AnimatedSprite kimcuong3 = new AnimatedSprite(pX, pY, ResourcesManager.kimCuong3, Share.buffer);
				kimcuong3.animate(frameDurations);
				
				rectangle.attachChild(kimcuong3);
			} else if (name.equals("xuongnho")) {
				float x = map.items.get(i).getX() - 5;
				float y = map.items.get(i).getY() - 10;
				Sprite hoXuongNho = new Sprite(x, y, ResourcesManager.hoxuongnho, Share.buffer);
				attachChild(hoXuongNho);
				
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.xuongNho.getWidth() - 10, ResourcesManager.xuongNho.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriXuongNho);	
				attachChild(rectangle);
				arrSprite.add(rectangle);
				final Sprite xuongnho = new Sprite(pX, pY, ResourcesManager.xuongNho, Share.buffer);
			
				rectangle.attachChild(xuongnho);
			} else if (name.equals("xuonglon")) {
				float x = map.items.get(i).getX() - 7;
				float y = map.items.get(i).getY() - 5;
				Sprite hoXuongLon = new Sprite(x, y, ResourcesManager.hoxuonglon, Share.buffer);
				attachChild(hoXuongLon);
				
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.xuongLon.getWidth() - 10, ResourcesManager.xuongLon.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriXuongLon);	
				attachChild(rectangle);
				arrSprite.add(rectangle);
				final Sprite xuongLon = new Sprite(pX, pY, ResourcesManager.xuongLon, Share.buffer);
			
				rectangle.attachChild(xuongLon);
			} else if (name.equals("tuimayman")) {
				float x = map.items.get(i).getX() - 11;
				float y = map.items.get(i).getY() - 7;
				Sprite hoTuiMayMan = new Sprite(x, y, ResourcesManager.hotuimayman, Share.buffer);
				attachChild(hoTuiMayMan);
				
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.tuiMayMan.getWidth() - 10, ResourcesManager.tuiMayMan.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				attachChild(rectangle);
				arrSprite.add(rectangle);

				final Sprite tuimayman = new Sprite(pX, pY, ResourcesManager.tuiMayMan, Share.buffer);
				// Rolls 0 to 100. A roll of 0 to 15 gives marker 3 and 96 to 100 gives marker 4.
				// Anything else is money: 61 to 500 normally (nextInt(440) + 61), or 501 to 1000
				// when Global.isMayMan is set.
				if (!Global.isMayMan) {
					int randomGiaTriTuiMayMan = r.nextInt(101);
					if (randomGiaTriTuiMayMan <= 15) {
						giaTriTuiMayMan = 3;
					} else if (randomGiaTriTuiMayMan > 15 && randomGiaTriTuiMayMan <= 95) {
						giaTriTuiMayMan = r.nextInt(440) + 61;
					} else {
						giaTriTuiMayMan = 4;
					}
					
				} else {
					int randomGiaTriTuiMayMan = r.nextInt(101);
					if (randomGiaTriTuiMayMan <= 15) {
						giaTriTuiMayMan = 3;
					} else if (randomGiaTriTuiMayMan > 15 && randomGiaTriTuiMayMan <= 95) {
						giaTriTuiMayMan = r.nextInt(500) + 501;
					} else {
						giaTriTuiMayMan = 4;
					}
				}

				// giaTriTuiMayMan is reused by every bag, so each bag's own roll lives only in its
				// rectangle's user data.
				rectangle.setUserData(giaTriTuiMayMan);
				rectangle.attachChild(tuimayman);
			} else if (name.equals("tnt")) {
			
				float x = map.items.get(i).getX() - 8;
				float y = map.items.get(i).getY() - 5;
				Sprite hoTnt = new Sprite(x, y, ResourcesManager.hotnt, Share.buffer);
				attachChild(hoTnt);

				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.tnt.getWidth() - 10, ResourcesManager.tnt.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriTNT);
				attachChild(rectangle);
				// TNT goes into its own list. XetVaCham treats it as an explosion trigger, not as
				// a catch.
				arrSpriteTNT.add(rectangle);
				final Sprite tnt = new Sprite(pX, pY, ResourcesManager.tnt, Share.buffer);
				rectangle.attachChild(tnt);
				
			} else if (name.equals("danho")) {
				float x = map.items.get(i).getX() - 9;
				float y = map.items.get(i).getY() - 5;
				Sprite hoDaNho = new Sprite(x, y, ResourcesManager.hodanho, Share.buffer);
				attachChild(hoDaNho);

				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.daNho.getWidth() - 10, ResourcesManager.daNho.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriDaNho);
				attachChild(rectangle);
				arrSprite.add(rectangle);
				final Sprite danho = new Sprite(pX, pY, ResourcesManager.daNho, Share.buffer);
				rectangle.attachChild(danho);
			} else if (name.equals("dalon")) {
				
				float x = map.items.get(i).getX() - 9;
				float y = map.items.get(i).getY() - 5;
				Sprite hoDaLon = new Sprite(x, y, ResourcesManager.hodalon, Share.buffer);
				attachChild(hoDaLon);
				
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.daLon.getWidth() - 10, ResourcesManager.daLon.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriDaLon);
				attachChild(rectangle);
				arrSprite.add(rectangle);
			
				final Sprite daLon = new Sprite(pX, pY, ResourcesManager.daLon, Share.buffer);
				rectangle.attachChild(daLon);
			} else if (name.equals("dongho")) {
				
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.dongHo.getWidth() - 10, ResourcesManager.dongHo.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriDongHo);
				attachChild(rectangle);
				arrAnimatedSprite.add(rectangle);
				
				final AnimatedSprite dongHo = new AnimatedSprite(pX, pY, ResourcesManager.dongHo, Share.buffer);
				// The clock animates continuously at 50 ms per frame and is removed like any
				// animated item when caught.
				dongHo.animate(50);
				
				rectangle.attachChild(dongHo);
			} else if (name.equals("mouse1")) {
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.mouse1.getWidth() - 10, ResourcesManager.mouse1.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriMouse1);
				attachChild(rectangle);
				arrAnimatedSprite.add(rectangle);

				final AnimatedSprite mouse1 = new AnimatedSprite(pX, pY, ResourcesManager.mouse1, Share.buffer);
				mouse1.animate(100);
				// Mice alternate direction by count. Even ones flip and run right to x 650; odd
				// ones run left to x 10. The first leg lasts distance / 64 seconds, so a mouse at
				// x 330 takes (650 - 330) / 64 = 5 s.
				demMouse1 = demMouse1 + 1;
				if (demMouse1 % 2 == 0) {
					
					mouse1.setFlippedHorizontal(true);
					float duration = (650-rectangle.getX())/ 64;
					float fromX = rectangle.getX();
					float toX = 650f;
					rectangle.registerEntityModifier(new MoveXModifier(duration, fromX, toX ,
							new IEntityModifierListener() {
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {

									// After the first leg, even mice loop on the 7-second legs of
									// MoveXLeftMouse0 and MoveXRightMouse0.
									MoveXLeftMouse0(mouse1,rectangle);
								}

							}));
				} else {
					float duration = (rectangle.getX() - 10)/ 64;
					float fromX = rectangle.getX();
					float toX = 10f;
					rectangle.registerEntityModifier(new MoveXModifier(duration, fromX, toX ,
							new IEntityModifierListener() {
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {

									// After the first leg, odd mice loop on the 10-second legs of
									// MoveXRightMouse1 and MoveXLeftMouse1.
									MoveXRightMouse1(mouse1,rectangle);
								}

							}));
				}

				rectangle.attachChild(mouse1);
			} else if (name.equals("mouse2")) {
				Rectangle rectangle = new Rectangle(map.items.get(i).getX(), map.items.get(i).getY(), ResourcesManager.mouse2.getWidth() - 10, ResourcesManager.mouse2.getHeight() - 10, Share.buffer);
				rectangle.setAlpha(0);
				rectangle.setUserData(giaTriMouse2);
				attachChild(rectangle);
				arrAnimatedSprite.add(rectangle);
				final AnimatedSprite mouse2 = new AnimatedSprite(pX, pY, ResourcesManager.mouse2, Share.buffer);
				mouse2.animate(100);
				
				// Uses a separate counter from the other mouse kind, so each kind alternates
				// directions on its own.
				demMouse2 = demMouse2 + 1;
				if (demMouse2 % 2 == 0) {
					
					mouse2.setFlippedHorizontal(true);
					float duration = (650-rectangle.getX())/ 64;
					float fromX = rectangle.getX();
					float toX = 650f;
					rectangle.registerEntityModifier(new MoveXModifier(duration, fromX, toX ,
							new IEntityModifierListener() {
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {

								
									MoveXLeftMouse0(mouse2,rectangle);
									
								
								}

							}));
				} else {
					float duration = (rectangle.getX() - 10)/ 64;
					float fromX = rectangle.getX();
					float toX = 10f;
					rectangle.registerEntityModifier(new MoveXModifier(duration, fromX, toX ,
							new IEntityModifierListener() {
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {

								
									MoveXRightMouse1(mouse2,rectangle);
								}

							}));
				}
			
				rectangle.attachChild(mouse2);
			} 
		}
		
	
		// The rope starts hanging straight down from the anchor by radius. Its preDraw override
		// turns on blending and line smoothing for every draw.
		line = new Line(tamX, tamY, tamX, radius + tamY, 2, Share.buffer) {
			
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
				pGLState.enableBlend();
				this.setBlendFunction(GLES10.GL_SRC_ALPHA,
						GLES10.GL_ONE_MINUS_SRC_ALPHA);
				GLES10.glHint(GLES10.GL_LINE_SMOOTH_HINT,
						GLES10.GL_NICEST);
				GLES10.glHint(GLES10.GL_LINE_SMOOTH, GLES10.GL_NICEST);
				GLES10.glEnable(GLES10.GL_LINE_SMOOTH_HINT);
				GLES10.glEnable(GLES10.GL_LINE_SMOOTH);
			}
		};
		line.setColor(Color.BLACK);
		attachChild(line);
		
		singleHook = new TiledSprite(0, 0, ResourcesManager.singleHook, Share.buffer);
		// Putting the rotation centre radius above the hook's top edge places the pivot at the
		// anchor, so setRotation swings the hook around the rope anchor.
		singleHook.setRotationCenter(singleHook.getWidth() / 2, -radius);
		singleHook.setPosition(tamX - singleHook.getWidth()/2 , tamY + radius - 2);
		singleHook.setZIndex(100);
		attachChild(singleHook);
		
		// Hit box inset 5 px on each side. As a child of the hook, it follows the hook's movement
		// and rotation.
		rectangleSingleHook = new Rectangle(5, 5, singleHook.getWidth() - 10, singleHook.getHeight() - 10, Share.buffer);
		rectangleSingleHook.setAlpha(0);
		singleHook.attachChild(rectangleSingleHook);
		
		effectTntNo = new TNT(this);
		
		boom = new Sprite(-100, -100, ResourcesManager.boom, Share.buffer) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Each press spends one bomb and raises TuiMayMan.isNemBoom, which onManagedUpdate
				// polls to call NemBoom. While hidden, the icon sits off-screen at (-100, -100).
				if (pSceneTouchEvent.isActionDown()) {
					Global.boom -= 1;
					player.ChangeState(100, StatePlayer.BOOM);
					TuiMayMan.isNemBoom = true;
				}
				return true;
			}
		};
		boom.setVisible(false);
		attachChild(boom);
		registerTouchArea(boom);
		
		textBoom = new Text(450, 60, ResourcesManager.bitmapFontGame, "", 100, Share.buffer);
		
		attachChild(textBoom);
		
		// The bomb icon and the explosion sprite nemBoomNo are created visible only when bombs
		// were carried into the level. CauDuocVang creates nemBoomNo later if a bag grants one.
		if (Global.boom > 0) {
			boom.setVisible(true);
			boom.setPosition(450, 65);
			textBoom.setText("" + Global.boom);
			nemBoomNo = new AnimatedSprite(0, 0, ResourcesManager.nemboom_no, Share.buffer);
			nemBoomNo.setVisible(false);
			attachChild(nemBoomNo);
		
		}
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {

		super.onManagedUpdate(pSecondsElapsed);

		// Game logic pauses while a child scene such as the pause menu is shown, and stops for
		// good after CheckWin.
		if (!hasChildScene() && !isCheckWin) {
			float deltaTime = FPSHelper.balanceDeltatime(pSecondsElapsed);

			switch (status) {
			case 0:
				
				// Direction is chosen before stepping, so the angle can overshoot ±90 by one
				// frame's step before it turns back.
				if (rotation >= 90) {
					direction = 1;
				} else if (rotation <= -90) {
					direction = 0;
				} 
	
				if (direction == 1) {
		
					rotation -= deltaTime* 60;	
					
				} else {
					rotation += deltaTime*60;
				}
				singleHook.setRotation(rotation);
		
				// Places the rope end on a circle of radius around the anchor. At rotation 0 this
				// gives cX = 367 and cY = 140.
				double y = radius * Math.cos(Math.toRadians(-rotation));
				cY = (float) (tamY + y);
				double x = radius*Math.sin(Math.toRadians(-rotation));
				cX = (float) (tamX + x);
				line.setPosition(tamX, tamY, cX, cY);
				// Seeds the tip with the rope end, so a cast starts exactly where the swing
				// stopped.
				dX = cX;
				dY = cY;
				break;
			default:
				if (isDown) {
					
					// Math.PI / (180 / |rotation|) is the angle in radians, and its cosine scales
					// the speed down the slant. At 60°, 150 × 0.5 gives 75 px/s vertical. At 0°,
					// 180 / 0.0f is Infinity, so the angle becomes 0 and cos gives 1.
					dY = (float) (dY + vanTocSoiDay*deltaTime*Math.cos(Math.PI/(180/Math.abs(rotation))));
					
				} else {
					if (!isSucManh) {

						// pull-back speed depends on the hooked item's value
						switch (markItem) {
						// Heavier or lower-ranked values return slower. For example, markItem 250
						// uses factor 0.4, giving 60 px/s at rotation 0 with base speed 150, while
						// values matching no case, such as 5 or a money bag, use 0.5.
						case 11:
						case 33:
						case 250:
							dY = (float) (dY - vanTocSoiDay*deltaTime*Math.cos(Math.PI/(180/Math.abs(rotation))) * 0.4f);
							break;
						case 20:
						case 60:
						case 500:
							dY = (float) (dY - vanTocSoiDay*deltaTime*Math.cos(Math.PI/(180/Math.abs(rotation))) * 0.3f);
							break;
						// An empty rope (0) or a TNT hit (2) returns at double speed.
						case 0:
						case 2:
							dY = (float) (dY - vanTocSoiDay*deltaTime*2f*Math.cos(Math.PI/(180/Math.abs(rotation))));
							break;
						case 100:
							dY = (float) (dY - vanTocSoiDay*deltaTime*Math.cos(Math.PI/(180/Math.abs(rotation))) * 0.6f);
							break;
						case 10:
						case 15:
							dY = (float) (dY - vanTocSoiDay*deltaTime*Math.cos(Math.PI/(180/Math.abs(rotation))) * 0.6f);
							break;
						case 7:
						case 50:
						case 600:
						case 700:
						case 720:	
						case 800:
						case 840:
						case 960:
							dY = (float) (dY - vanTocSoiDay*deltaTime*Math.cos(Math.PI/(180/Math.abs(rotation))));
							break;
						default:
							dY = (float) (dY - vanTocSoiDay*deltaTime*Math.cos(Math.PI/(180/Math.abs(rotation))) * 0.5f);
							break;
						}
					} else {

						// After the strength effect, every item returns at full speed regardless
						// of value.
						dY = (float) (dY - vanTocSoiDay*deltaTime*Math.cos(Math.PI/(180/Math.abs(rotation))));
					}		
				}
				
				XacDinhViTri(deltaTime);
				// Hits are tested only on the way down and before any hit. Afterwards SauKhiVaCham
				// moves the caught item or drives the TNT blast.
				if (!isVaCham && isDown) {
					XetVaCham();
				} else if (isVaCham) {
					SauKhiVaCham();
				}
		
				// At length 500 the cast is abandoned: the rope returns empty and fast, because
				// markItem becomes 0.
				if (lineHeight > 500) {
					demNo = -1;
					isDown = false;
					markItem = 0;
				}
				
				// CauDuocVang must run before CountMark. It reads isVaCham and isTuiMayMan, which
				// CountMark then clears.
				if (lineHeight <= radius && !isDown) {
					MediaManager.pauseDragMusic(MediaManager.dragMusic);
					demNo = -1;
					CauDuocVang();
					CountMark();
	
				} 
				break;
			}
	
			// NemBoom keeps being polled every frame until it clears TuiMayMan.isNemBoom itself.
			if (TuiMayMan.isNemBoom) {
				NemBoom();		
			}
	
			if (isCreateBoom) {
				isCreateBoom = false;
				boom.setVisible(true);
				boom.setPosition(450, 65);
				textBoom.setText("" + Global.boom);
			}

		}
	}
	
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
	
		
		// Touches above y 140 (the HUD band) are ignored. Later touches during a cast only raise
		// countTouch, which does not restart the cast.
		if (pSceneTouchEvent.isActionDown() && pSceneTouchEvent.getY() >= 140) {
			countTouch = countTouch + 1;
			if (countTouch == 1 && !isPause) {

				MediaManager.playSound(MediaManager.ropeSound);
				status = 1;
				player.ChangeCurrentTileIndex(3, StatePlayer.KEO_BINHTHUONG);
				// Recovers the angle from the rope end. For cX = 337 and cY = 110, atan2(-30, 0) =
				// -π/2, and multiplying by -180/π gives 90, matching the swing angle.
				rotation = (float) (Math.atan2(cX - tamX, cY - tamY) * (-180 / Math.PI));		
			}
			
		} 
	
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}
	
	public void TextTime(int time) {
		textTime.setText("" + time);
	}
	
	public void XacDinhViTri(float deltaTime) {
	

		// Keeps the tip on the straight line through the anchor and the rope end by similar
		// triangles. At rotation 0, cX equals tamX and dX stays at 367.
		dX = (dY - tamY) * (tamX - cX) / (tamY - cY) + tamX;
		lineHeight = (float) Math.sqrt(((dX - tamX) * (dX - tamX)) + ((dY - tamY) * (dY - tamY)));	
		line.setPosition(tamX, tamY, dX, dY);
		// The pivot moves to -lineHeight so that the hook, shifted straight down by the rope
		// length and then rotated, ends up at the tip while still pivoting at the anchor.
		singleHook.setRotationCenter(singleHook.getWidth() / 2, -lineHeight);
		singleHook.setRotation(rotation);
		singleHook.setY(tamY + lineHeight - 2);
	}
	
	public void XetVaCham() {

		// All three lists are scanned in full with no early exit. If several items overlap in one
		// frame, the last one checked sets markItem, the temp reference and iTemp.
		for (int i = 0; i < arrAnimatedSprite.size(); i++) {
			if (rectangleSingleHook.collidesWith(arrAnimatedSprite.get(i))) {
				pZIndex += 1;
				isDown = false;
				isVaCham = true;
				isAnimatedSprite = true;
				// The user data is an Integer value set at creation and read back through its
				// string form.
				markItem = Integer.parseInt(arrAnimatedSprite.get(i).getUserData().toString());
				animatedSpriteTemp = arrAnimatedSprite.get(i);
				animatedSpriteTemp.setZIndex(pZIndex);
				sortChildren();
				// The pivot sits just above the item, so setting the rope angle tilts the item to
				// hang from the hook.
				animatedSpriteTemp.setRotationCenter(animatedSpriteTemp.getWidth() / 2f + 5f, -5);
				animatedSpriteTemp.setRotation(rotation);
				iTemp = i;
				singleHook.setCurrentTileIndex(1);
				// The value picks the pickup sound and starts the drag music. Values matching no
				// case here, such as 700 or 800, start neither.
				switch (markItem) {
				case 5:
				case 605:
				case 725:
					MediaManager.playSound(MediaManager.mouseSound);
					MediaManager.playDragMusic(MediaManager.dragMusic);
					break;
				case 10:
					MediaManager.playSound(MediaManager.clockSound);
					MediaManager.playDragMusic(MediaManager.dragMusic);
					break;
				case 50:
				case 100:
				case 250:
				case 500:
					MediaManager.playSound(MediaManager.goldSound);
					MediaManager.playDragMusic(MediaManager.dragMusic);
					break;
				case 600:
				case 720:
					MediaManager.playSound(MediaManager.diamondSound);
					MediaManager.playDragMusic(MediaManager.dragMusic);
					break;
				}
				player.ChangeState(200, StatePlayer.KEO_NANG);
			}
			
		}

		for (int i = 0; i < arrSprite.size(); i++) {
			if (rectangleSingleHook.collidesWith(arrSprite.get(i))) {
	
				pZIndex += 1;
				isDown = false;
				isVaCham = true;
				isAnimatedSprite = false;
				markItem = Integer.parseInt(arrSprite.get(i).getUserData().toString());
				spriteTemp = arrSprite.get(i);
				spriteTemp.setZIndex(pZIndex);
				sortChildren();
				spriteTemp.setRotationCenter(spriteTemp.getWidth() / 2f, -10);
				spriteTemp.setRotation(rotation);
				iTemp = i;
				singleHook.setCurrentTileIndex(1);
				switch (markItem) {
					case 7:
					case 15:
						MediaManager.playSound(MediaManager.boneSound);
						MediaManager.playDragMusic(MediaManager.dragMusic);
						break;
					case 11:
					case 20:
					case 33:
					case 60:
						MediaManager.playSound(MediaManager.stoneSound);
						MediaManager.playDragMusic(MediaManager.dragMusic);
						break;
					default:
						MediaManager.playSound(MediaManager.luckyBagSound);
						MediaManager.playDragMusic(MediaManager.dragMusic);
						break;
				}
				player.ChangeState(200, StatePlayer.KEO_NANG);
				// Only the special bag markers set this flag. It routes the item to TuiMayMan
				// handling instead of money credit.
				if (markItem == 3 || markItem == 4) {
					isTuiMayMan = true;
				}
			}
		}
		
		// A TNT hit does not attach the TNT to the hook. TNT.isTnt makes SauKhiVaCham call
		// EffectNo, and isEffectNo arms the first blast.
		for (int i = 0; i < arrSpriteTNT.size(); i++) {
			if (rectangleSingleHook.collidesWith(arrSpriteTNT.get(i))) {
				isDown = false;
				isVaCham = true;
				isAnimatedSprite = false;
				markItem = Integer.parseInt(arrSpriteTNT.get(i).getUserData().toString());
				spriteTemp = arrSpriteTNT.get(i);
				iTemp = i;
				TNT.isTnt = true;		
				isEffectNo = true;	
			}
		}
	}
	
	public void SauKhiVaCham() {
		
		// Each frame the caught item is pinned to the tip, centred horizontally, just below it.
		if (!TNT.isTnt) {
			if (isAnimatedSprite) {
				animatedSpriteTemp.setPosition(dX - animatedSpriteTemp.getWidth()/2f - 5, dY  + 5);
			} else {

				spriteTemp.setPosition(dX - spriteTemp.getWidth() / 2f, dY + 10);
			}
		} else if (TNT.isTnt) {
			EffectNo();
		}
	
	}
	
	/**
	 * Restores the swing state and removes the caught item from the scene and from its list. The
	 * removal is skipped when the rope was empty, when TNT was hit, or when a bomb already
	 * destroyed the item, which set markItem to 0.
	 */
	public void CauDuocVang() {
		status = 0;
		isDown = true;
		singleHook.setCurrentTileIndex(0);
		if (isVaCham && markItem != 2 && markItem != 0) {
			if (isAnimatedSprite) {
				Util.SafeDetach(animatedSpriteTemp);
				arrAnimatedSprite.remove(iTemp);
			} else {
				Util.SafeDetach(spriteTemp);
				arrSprite.remove(iTemp);
			}
		}
		
		if (!isTuiMayMan) {
			player.StopAnimation(StatePlayer.KEO_NANG);
			player.ChangeCurrentTileIndex(0, StatePlayer.KEO_BINHTHUONG);
		} else if (isTuiMayMan && markItem == 4) {
			// nemBoomNo exists only if bombs were carried into the level, so it is created here
			// before TuiMayMan can grant a bomb.
			if (Global.boom == 0) {
				nemBoomNo = new AnimatedSprite(0, 0, ResourcesManager.nemboom_no, Share.buffer);
				nemBoomNo.setVisible(false);
				attachChild(nemBoomNo);
			}
	
			new TuiMayMan(markItem, player, this);
			
		} else if (isTuiMayMan && markItem == 3) {
		
			// Marker 3 spins the effect sprite 180° over one second. Then the rope speed becomes
			// 300 and isSucManh makes every item return at full speed for the rest of the level.
			new TuiMayMan(markItem,player, this);
			effectSucManh.setVisible(true);
			effectSucManh.registerEntityModifier(new RotationModifier(1, 0, 180,
					new IEntityModifierListener() {
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {

						}

						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							effectSucManh.setVisible(false);
							player.ChangeCurrentTileIndex(0, StatePlayer.KEO_BINHTHUONG);
							vanTocSoiDay = 300;
							isSucManh = true;
						}
					}));
		}
	}
	
	public void CountMark() {
		// Ordinary items are credited through TextMarkItem. TNT (2), empty (0) and special bags
		// are not credited, and the clock (10) adds time instead of money.
		if (isVaCham && !isTuiMayMan && markItem != 2 && markItem != 10 && markItem != 0) {
			TextMarkItem();
		} else if (isVaCham && markItem == 10) {
			// The countdown's next tick reads this flag. The "10 +" label waits one second, then
			// flies toward the clock icon over 0.5 s and detaches itself.
			isDongHo = true;
			final Text textMarkItem = new Text(500, 60, ResourcesManager.bitmapFontGame, markItem + " +" ,100, Share.buffer);
			attachChild(textMarkItem);
			this.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler arg0) {
					textMarkItem.registerEntityModifier(new MoveModifier(0.5f, 500, 500 + 100, 60,19, new IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {
							
						}
						
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							Util.SafeDetach(textMarkItem);
							
						}
					}));
				}
			}));
		}
		// These resets re-arm touch casting and hit testing for the next cast.
		countTouch = 0;
		isTuiMayMan = false;
		isVaCham = false;
		
	}
	
	
	public void CheckWin() {

		// Stops both the countdown and all game logic before the scene is rebuilt.
		isPause = true;
		isCheckWin = true;
		// The shop upgrade flags last a single level and are cleared here whether the level is won
		// or lost.
		Global.isDongHo = false;
		Global.isGiaTriDa = false;
		Global.isGiaTriKimCuong = false;
		Global.isMayMan = false;
		Global.isSucManh = false;
		MediaManager.pauseDragMusic(MediaManager.dragMusic);
		// The teardown is queued on the update thread, so detaching every child and clearing
		// handlers happens outside the scene's current update pass.
		Share.activity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				UiGamePlay.this.detachChildren();
				UiGamePlay.this.clearTouchAreas();
				UiGamePlay.this.clearUpdateHandlers();
				UiGamePlay.this.clearEntityModifiers();
				bg = new Sprite(0, 0, ResourcesManager.bgLevel, Share.buffer);
				attachChild(bg);
				// The level is won when the collected money meets the target, counting a tie as a
				// win.
				if (Global.MARK[Global.LEVEL] <= Global.countMoney) {
					MediaManager.playSound(MediaManager.winSound);
					// LEVEL 39 is the last index, so winning it shows the finish dialog. Its
					// button takes touches only after the 2-second scale-in ends.
					if (Global.LEVEL == 39) {
						target = new Sprite(0, 0, ResourcesManager.dialogFinish, Share.buffer);
						target.setPosition(160, 140);
						target.registerEntityModifier(new ScaleAtModifier(2f, 0, 1, 160, 140, new IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(
									IModifier<IEntity> arg0, IEntity arg1) {
								
							}
							
							@Override
							public void onModifierFinished(
									IModifier<IEntity> arg0, IEntity arg1) {
								registerTouchArea(btnBackToMenuFinish);
							}
						}));
						attachChild(target);
						
						btnBackToMenuFinish = new ButtonSprite(114, 120, ResourcesManager.btnBackToMenuFinish, Share.buffer);
						target.attachChild(btnBackToMenuFinish);
						btnBackToMenuFinish.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(ButtonSprite arg0, float arg1, float arg2) {
								Director.ChangeUi(new UiMenu(), null);
							}
						});
						
						
					} else {
						if (Global.LEVEL < 39) {
							// Advances the level and stores the current money under the new level
							// index. The constructor loads that amount as the starting money.
							Global.LEVEL += 1;
							Config.setMarkLevel(Global.countMoney, Global.LEVEL);
						}

						// Records the highest level reached, so replaying an earlier level never
						// lowers it.
						if (Global.LEVEL > Config.getLevel()) {
							Config.setLevel(Global.LEVEL);
						}
						target = new Sprite(0, 0, ResourcesManager.dialogWin, Share.buffer);
						target.setPosition(160, 140);
						target.registerEntityModifier(new ScaleAtModifier(2f, 0, 1, 160, 140, new IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(
									IModifier<IEntity> arg0, IEntity arg1) {
								
							}
							
							@Override
							public void onModifierFinished(
									IModifier<IEntity> arg0, IEntity arg1) {
								// One second after the win dialog finishes scaling in, the scene
								// moves to the shop. The runnable given to Director.ChangeUi leads
								// on to the menu.
								UiGamePlay.this.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {

										@Override
										public void onTimePassed( TimerHandler pTimerHandler) {
								
											UiGamePlay.this.unregisterUpdateHandler(pTimerHandler);
											
											Director.ChangeUi(new UiShop(), new Runnable() {
												
												@Override
												public void run() {
													Director.ChangeUi(new UiMenu(), null);
												}
											});
										}
								}));
							}
						}));
						attachChild(target);
					}
				} else {
					MediaManager.playSound(MediaManager.loseSound);
					// Losing clears the bomb stock. Play Again then rebuilds this scene for the
					// same LEVEL, with the stored starting money.
					Global.boom = 0;
					target = new Sprite(0, 0, ResourcesManager.dialogLose, Share.buffer);
					target.setPosition(160, 140);
					target.registerEntityModifier(new ScaleAtModifier(2f, 0, 1, 160, 140, new IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(
								IModifier<IEntity> arg0, IEntity arg1) {
							
						}
						
						@Override
						public void onModifierFinished(
								IModifier<IEntity> arg0, IEntity arg1) {
							registerTouchArea(btnPlayAgain);
							showPopup();
						}
					}));
					attachChild(target);
					
					btnPlayAgain = new ButtonSprite(114, 120, ResourcesManager.btnPlayAgain, Share.buffer);
					target.attachChild(btnPlayAgain);
					btnPlayAgain.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(ButtonSprite arg0, float arg1, float arg2) {
							
							Director.ChangeUi(new UiGamePlay(), new Runnable() {
								
								@Override
								public void run() {
									Director.ChangeUi(new UiMenu(), null);
								}
							});
						}
					});
					
				}
			}
		});
	}
	
	public void TextMarkItem() {

		// Money is added at once, but the on-screen total updates only when the flying label lands
		// next to it.
		Global.countMoney += markItem;
		final Text textMarkItem = new Text(210, 50, ResourcesManager.bitmapFontGame, "+ " + markItem ,100, Share.buffer);
		attachChild(textMarkItem);

		// This timer is registered on the engine, not the scene, and unregisters itself after
		// firing once. One second later, the label flies over 0.5 s from (210, 50) to just right
		// of the money text.
		Share.engine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				
				Share.engine.unregisterUpdateHandler(pTimerHandler);
				textMarkItem.registerEntityModifier(new MoveModifier(0.5f, 210, 40 + textMoney.getWidth(), 50, 60, new IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						MediaManager.playSound(MediaManager.moneySound);
						MediaManager.PlayMusic(MediaManager.playMusic);
						if (isVaCham) {
							MediaManager.playDragMusic(MediaManager.dragMusic);
						}
					}
					
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						textMoney.setText("" + Global.countMoney);
						Util.SafeDetach(textMarkItem);
					}
				}));
			}
		}));
	}
	
	public void NemBoom() {
		// With nothing on the rope, the bomb is not thrown. These four branches only refresh the
		// icon: hidden off-screen when no bombs remain, otherwise shown with the count.
		if (status == 0) {
			if (Global.boom <= 0) {
				boom.setPosition(-100, -100);
				textBoom.setText("");
			} else {
				boom.setPosition(450, 65);
				textBoom.setText("" + Global.boom);
			}

			TuiMayMan.isNemBoom = false;
			
		} else if (status == 1 && !isVaCham) {
			if (Global.boom <= 0) {
				boom.setPosition(-100, -100);
				textBoom.setText("");
			} else {
				boom.setPosition(450, 65);
				textBoom.setText("" + Global.boom);
			}

			TuiMayMan.isNemBoom = false;
		} else if (status == 1 && isVaCham && markItem == 2) {
			if (Global.boom <= 0) {
				boom.setPosition(-100, -100);
				textBoom.setText("");
			} else {
				boom.setPosition(450, 65);
				textBoom.setText("" + Global.boom);
			}

			TuiMayMan.isNemBoom = false;
		} else if (status == 1 && markItem == 0) {
			if (Global.boom <= 0) {
				boom.setPosition(-100, -100);
				textBoom.setText("");
			} else {
				boom.setPosition(450, 65);
				textBoom.setText("" + Global.boom);
			}

			TuiMayMan.isNemBoom = false;
		} else if (isAnimatedSprite) {
			if (!isNemBoom) {
				boom.registerEntityModifier(new MoveModifier(0.3f, 367
						, animatedSpriteTemp.getX(), 110, animatedSpriteTemp.getY()
								+ animatedSpriteTemp.getHeight(),
						new IEntityModifierListener() {
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								MediaManager.playSound(MediaManager.boomSound);

							}
			
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								if (Global.boom <= 0) {
									boom.setPosition(-100, -100);
									textBoom.setText("");
								} else {
									boom.setPosition(450, 65);
									textBoom.setText("" + Global.boom);
								}
								
							}
						}));
				isNemBoom = true;
			}
			
			// On contact, the explosion plays once and the item is destroyed. Setting markItem to
			// 0 makes the rope return at double speed and stops CauDuocVang from removing the item
			// a second time.
			if (boom.collidesWith(animatedSpriteTemp)) {
				nemBoomNo.setVisible(true);
				nemBoomNo.setPosition(animatedSpriteTemp.getX() + animatedSpriteTemp.getWidth() / 2, animatedSpriteTemp.getY());
				nemBoomNo.animate(100, 0, new IAnimationListener() {
					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
						
					}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						nemBoomNo.setVisible(false);
					}
				});
				
				Util.SafeDetach(animatedSpriteTemp);
				arrAnimatedSprite.remove(iTemp);
				TuiMayMan.isNemBoom = false;
				
				isNemBoom = false;
				markItem = 0;
			}
		} else {
 
			if (!isNemBoom) {			
				boom.registerEntityModifier(new MoveModifier(0.3f, 367, spriteTemp.getX() + spriteTemp.getWidth() / 2, 110, spriteTemp.getY(),
						new IEntityModifierListener() {


							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								MediaManager.playSound(MediaManager.boomSound);

							}
			
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								if (Global.boom <= 0) {
									boom.setPosition(-100, -100);
									textBoom.setText("");
								} else {
									boom.setPosition(450, 65);
									textBoom.setText("" + Global.boom);
								}
							
							}
						}));
				isNemBoom = true;
			}

			if (boom.collidesWith(spriteTemp)) {
				// A bombed lucky bag loses its special marker, so CauDuocVang treats the rope as
				// empty.
				if (markItem == 3 || markItem == 4) {
					markItem = 0;
					
				}
				nemBoomNo.setVisible(true);
				nemBoomNo.setPosition(spriteTemp.getX() + spriteTemp.getWidth() / 2, spriteTemp.getY());
				nemBoomNo.animate(100, 0, new IAnimationListener() {
					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
						
					}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						nemBoomNo.setVisible(false);
					}
				});
			
				Util.SafeDetach(spriteTemp);
				arrSprite.remove(iTemp);
				TuiMayMan.isNemBoom = false;
				isNemBoom = false;
				markItem = 0;
	
			}
		
			
		} 
	}
	
	/**
	 * Called every frame while TNT.isTnt is set. The main blast starts only on the first call,
	 * after which overlapping items are cleared from all three lists.
	 */
	public void EffectNo() {
		
		if (isEffectNo) {
			effectTntNo.TNTNo(150, spriteTemp.getX() - spriteTemp.getWidth()/2, spriteTemp.getY() - spriteTemp.getHeight()/2);
		}

		for (int i = 0; i < arrAnimatedSprite.size(); i++) {
			if (effectTntNo.tntNo.collidesWith(arrAnimatedSprite.get(i))) {
				Util.SafeDetach(arrAnimatedSprite.get(i));
				// Stepping i back after a removal re-checks the element that shifted into slot i.
				// For list [A, B, C], removing A at i 0 leads the next pass to test B at index 0.
				arrAnimatedSprite.remove(i--);
			}
		}
		
		for (int i = 0; i < arrSprite.size(); i++) {
			if (effectTntNo.tntNo.collidesWith(arrSprite.get(i))) {
	
				Util.SafeDetach(arrSprite.get(i));
				arrSprite.remove(i--);
			}
		}
	
		// Each TNT reached by the main blast gets its own explosion sprite, which detaches itself
		// when the animation ends. That explosion clears items in its area and chains to
		// EffectNoLienTiep0 for TNT it touches.
		for (int i = 0; i < arrSpriteTNT.size(); i++) {
			if (effectTntNo.tntNo.collidesWith(arrSpriteTNT.get(i))) {
			
				MediaManager.playSound(MediaManager.boomSound);
				final AnimatedSprite tntNo = new AnimatedSprite(0, 0, ResourcesManager.no, Share.buffer);
				tntNo.setPosition(arrSpriteTNT.get(i).getX() - arrSpriteTNT.get(i).getWidth() / 2, arrSpriteTNT.get(i).getY() - arrSpriteTNT.get(i).getHeight() / 2);
				tntNo.animate(150, 0, new IAnimationListener() {
					
					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
						
						
					}
					
					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
						
						
					}
					
					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
						
					}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						
						Util.SafeDetach(tntNo);
					}
				});
				attachChild(tntNo);

				for (int j = 0; j < arrAnimatedSprite.size(); j++) {
					if (tntNo.collidesWith(arrAnimatedSprite.get(j))) {
						Util.SafeDetach(arrAnimatedSprite.get(j));
						arrAnimatedSprite.remove(j--);		
					}
				}
				
				for (int j = 0; j < arrSprite.size(); j++) {
					if (tntNo.collidesWith(arrSprite.get(j))) {
						Util.SafeDetach(arrSprite.get(j));
						arrSprite.remove(j--);
					}
				}
		
				for (int j = 0; j < arrSpriteTNT.size(); j++) {
					if (tntNo.collidesWith(arrSpriteTNT.get(j))) {

						EffectNoLienTiep0(j);
						
						
					}
				}
				
			}
		}
		// The hooked TNT's rectangle is detached on every call, and the one-time blast flag is
		// cleared.
		Util.SafeDetach(spriteTemp);
		isEffectNo = false;
	}
	
	/**
	 * Each chained blast uses the next slot of effectTntNo.tntNo0, counted by demNo, and clears
	 * animated and plain items in its area. TNT rectangles it overlaps are removed without
	 * starting further chains.
	 */
	public void EffectNoLienTiep0(int i) {
		demNo = demNo + 1;
		effectTntNo.TNTNo0(150, arrSpriteTNT.get(i).getX() - arrSpriteTNT.get(i).getWidth() / 2, arrSpriteTNT.get(i).getY() - arrSpriteTNT.get(i).getHeight() / 2, demNo);
		for (int k = 0; k < arrAnimatedSprite.size(); k++) {
			if (effectTntNo.tntNo0[demNo].collidesWith(arrAnimatedSprite.get(k))) {
				Util.SafeDetach(arrAnimatedSprite.get(k));
				arrAnimatedSprite.remove(k--);
			}
		}
		
		for (int k = 0; k < arrSprite.size(); k++) {
			if (effectTntNo.tntNo0[demNo].collidesWith(arrSprite.get(k))) {
				Util.SafeDetach(arrSprite.get(k));
				arrSprite.remove(k--);
			}
		}

		for (int k = 0; k < arrSpriteTNT.size(); k++) {
			if (effectTntNo.tntNo0[demNo].collidesWith(arrSpriteTNT.get(k))) {
				Util.SafeDetach(arrSpriteTNT.get(k));
				arrSpriteTNT.remove(k);
				
			}
		}
	}
	
	/**
	 * Runs the mouse left across 640 px in 7 s (about 91 px/s). On finish it starts the rightward
	 * leg, so the loop continues until the rectangle's modifiers stop or the rectangle is
	 * detached.
	 */
	private void MoveXLeftMouse0(final AnimatedSprite pMouse, final Rectangle pRectangle) {
		
		pMouse.setFlippedHorizontal(false);
		float duration = 7;
		float fromX = 650;
		float toX = 10;
		pRectangle.registerEntityModifier(new MoveXModifier(duration, fromX, toX ,
				new IEntityModifierListener() {
					public void onModifierStarted(
							IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					public void onModifierFinished(
							IModifier<IEntity> pModifier,
							IEntity pItem) {

						
						MoveXRightMouse0(pMouse,pRectangle);
					}

				}));

}
	
	/**
	 * Rightward leg of the 7-second loop. The mouse is flipped so it faces the way it runs.
	 */
	private void MoveXRightMouse0(final AnimatedSprite pMouse, final Rectangle pRectangle) {
		
		pMouse.setFlippedHorizontal(true);
		float duration = 7;
		float fromX = 10;
		float toX = 650;
		pRectangle.registerEntityModifier(new MoveXModifier(duration, fromX, toX ,
				new IEntityModifierListener() {
					public void onModifierStarted(
							IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					public void onModifierFinished(
							IModifier<IEntity> pModifier,
							IEntity pItem) {

					
						MoveXLeftMouse0(pMouse,pRectangle);
					}

				}));

}
	
	/**
	 * Leftward leg of the slower loop: 640 px in 10 s, i.e. 64 px/s, the same speed as the first
	 * leg.
	 */
	private void MoveXLeftMouse1(final AnimatedSprite pMouse, final Rectangle pRectangle) {
		
		pMouse.setFlippedHorizontal(false);
		float duration = 10;
		float fromX = 650;
		float toX = 10;
		pRectangle.registerEntityModifier(new MoveXModifier(duration, fromX, toX ,
				new IEntityModifierListener() {
					public void onModifierStarted(
							IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					public void onModifierFinished(
							IModifier<IEntity> pModifier,
							IEntity pItem) {

						
						MoveXRightMouse1(pMouse,pRectangle);
					}

				}));

}
	
	/**
	 * Rightward leg of the 10-second loop, which hands back to MoveXLeftMouse1 when it finishes.
	 */
	private void MoveXRightMouse1(final AnimatedSprite pMouse, final Rectangle pRectangle) {
		
		pMouse.setFlippedHorizontal(true);
		float duration = 10;
		float fromX = 10;
		float toX = 650;
		pRectangle.registerEntityModifier(new MoveXModifier(duration, fromX, toX ,
				new IEntityModifierListener() {
					public void onModifierStarted(
							IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					public void onModifierFinished(
							IModifier<IEntity> pModifier,
							IEntity pItem) {

					
						MoveXLeftMouse1(pMouse,pRectangle);
					}

				}));

}

}
