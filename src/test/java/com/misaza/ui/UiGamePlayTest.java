/*
 * Tests play inside a level: the hook's swing, casts and reel speeds, scoring, the clock, mice,
 * lucky bags and TNT. play launches straight into a stage, and reel casts as castAt does while
 * measuring the rope: the change of dY over 0.048 s going out and coming back, with the line
 * length and money at the turn kept in turn and held. A ratio of 0.6 means the item comes up at
 * 0.6 of the cast-out speed.
 */
package com.misaza.ui;

import com.misaza.GameDriver;
import com.misaza.common.Global;
import com.misaza.resource.MediaManager;
import com.misaza.resource.ResourcesManager;

import java.util.List;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.misaza.GameDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UiGamePlayTest {
	private UiGamePlay level;
	/**
	 * Set by reel: the line length where the hook turned back.
	 */
	private float turn;
	/**
	 * Set by reel: the money when the hook turned, before any catch is scored.
	 */
	private int held;

	private GameDriver play(int pIndex) {
		GameDriver driver = GameDriver.launchToLevel(pIndex);
		level = (UiGamePlay) GameDriver.scene();
		return driver;
	}

	private String text(String pName) {
		return ((Text) get(level, pName)).getText().toString();
	}

	private <T> T field(String pName) {
		return get(level, pName);
	}

	/** Casts at (pX, pY) as castAt does and gives the reel-in dY step over the cast-out step. */
	private float reel(GameDriver pDriver, float pX, float pY) {
		pDriver.aimAt(pX, pY);
		pDriver.tap(360, 300);
		float down = step(pDriver);
		while ((Boolean) field("isDown")) {
			pDriver.advance(0.016f);
		}
		turn = field("lineHeight");
		held = Global.countMoney;
		// 0.05 s into the reel-in before measuring the way back.
		pDriver.advance(0.05f);
		float up = step(pDriver);
		while ((Integer) field("status") != 0) {
			pDriver.advance(0.05f);
		}
		// dY moves the other way coming back, so the sign is flipped to give a positive ratio.
		return -up / down;
	}

	private float step(GameDriver pDriver) {
		float y = field("dY");
		pDriver.advance(0.048f);
		return (Float) field("dY") - y;
	}

	@Test
	public void hookSwingsCastsReelsInAndScores() {
		GameDriver driver = GameDriver.launchToMenu();
		// Turns music on so the level's track plays.
		driver.tap(485, 445);
		level = driver.enterLevel(0);
		assertEquals("650", text("textTarget"));
		assertEquals("0", text("textMoney"));
		assertEquals("60", text("textTime"));
		// Level 0 shows the digit 1: the display is one-based.
		assertSame(ResourcesManager.number[1], ((Sprite[]) field("textLevel"))[0].getTextureRegion());
		float min = 0, max = 0;
		// 400 frames of 0.016 s, 6.4 s, cover a full swing from -90 to 90 degrees.
		for (int i = 0; i < 400; i++) {
			driver.advance(0.016f);
			float rotation = field("rotation");
			min = Math.min(min, rotation);
			max = Math.max(max, rotation);
		}
		assertEquals(-90, min, 2);
		assertEquals(90, max, 2);
		assertEquals("54", text("textTime"));

		driver.tap(360, 130);
		driver.advance(0.1f);
		assertEquals("a tap on the HUD does not cast", 0, (int) (Integer) field("status"));

		List<Rectangle> items = field("arrAnimatedSprite");
		Rectangle gold = items.get(0);
		assertEquals(0.6f, reel(driver, 362, 206), 0.01f);
		assertEquals("scored only when it is up", 0, held);
		assertEquals(100, Global.countMoney);
		assertEquals("reeled up to the rope's end", 145, gold.getY(), 10);
		assertFalse(items.contains(gold));
		assertNull(gold.getParent());
		// The money text lags the score: still 0 after 1.4 s, 100 after 1.6 s.
		driver.advance(1.4f);
		assertEquals("0", text("textMoney"));
		assertTrue(MediaManager.playMusic.isPlaying());
		assertFalse("the menu track stays off", MediaManager.bgMusic.isPlaying());
		assertFalse("the rope loop stays off", MediaManager.dragMusic.isPlaying());
		driver.advance(0.2f);
		assertEquals("100", text("textMoney"));

		// (720, 150) hits nothing, the line runs past 500 before turning, and the money stays.
		assertEquals("a miss comes back at twice the speed", 2f, reel(driver, 720, 150), 0.01f);
		assertTrue(turn > 500);
		assertEquals(100, Global.countMoney);
		assertEquals("" + field("time"), text("textTime"));
	}

	@Test
	public void stonesAndBigGoldComeUpSlowerThanSmallGold() {
		GameDriver driver = play(0);
		// A small stone worth 11 comes up at 0.4; a small gold worth 50 comes up at full speed.
		assertEquals("small stone", 0.4f, reel(driver, 265, 276), 0.01f);
		assertEquals(11, Global.countMoney);
		assertEquals("small gold", 1f, reel(driver, 475, 206), 0.01f);
		assertEquals(61, Global.countMoney);
	}

	@Test
	public void clockAddsTenSecondsAndMiceWalkToAndFro() {
		GameDriver driver = play(2);
		List<Rectangle> items = field("arrAnimatedSprite");
		Rectangle mouse = items.get(1); // starts at x 444 towards 650
		assertEquals(5, mouse.getUserData());
		float min = 999, max = 0;
		// 12 s of frames; min is taken only after the mouse reached 650, so it records the far
		// turn.
		for (int i = 0; i < 750; i++) {
			driver.advance(0.016f);
			max = Math.max(max, mouse.getX());
			if (max > 649) {
				min = Math.min(min, mouse.getX());
			}
		}
		assertEquals(650, max, 2);
		assertEquals(10, min, 2);
		assertTrue("turned back at 10", mouse.getX() > 100);

		driver.castAt(items.get(0));
		assertEquals(0, Global.countMoney);
		int time = field("time");
		// The first change of time after the catch must be the full +10, not a tick down.
		while ((Integer) field("time") == time) {
			driver.advance(0.016f);
		}
		assertEquals(time + 10, (int) (Integer) field("time"));
		assertEquals("" + (time + 10), text("textTime"));
	}

	@Test
	public void luckyBagGivesMoneyStrengthOrABomb() {
		// 0 keeps the money branch, 3 and 4 force the other two; each run relaunches level 3.
		for (int roll : new int[] { 0, 3, 4 }) {
			GameDriver driver = play(3);
			List<Rectangle> items = field("arrSprite");
			Rectangle bag = items.get(0);
			int value = (Integer) bag.getUserData();
			assertTrue("rolled " + value, value == 3 || value == 4 || value >= 61 && value <= 500);
			// The bag's roll is its hitbox's userData: set it to reach each branch (61 when money rolled a marker).
			if (roll > 0 || value < 61) {
				bag.setUserData(value = roll > 0 ? roll : 61);
			}
			driver.castAt(bag);
			assertFalse(items.contains(bag));
			assertEquals(roll > 0 ? 0 : value, Global.countMoney);
			if (roll == 3) {
				// Strength: vanTocSoiDay is 150 right after, 300 within 1.1 s, and a big stone
				// worth 20 then comes up at full speed.
				assertEquals(150, (int) (Integer) field("vanTocSoiDay"));
				driver.advance(1.1f);
				assertEquals(300, (int) (Integer) field("vanTocSoiDay"));
				assertEquals("a big stone comes up at full speed", 1f, reel(driver, 184, 201), 0.01f);
				assertEquals(20, Global.countMoney);
			} else if (roll == 4) {
				Sprite boom = field("boom");
				// The new bomb appears between 1.4 and 1.6 s after the bag is caught.
				driver.advance(1.4f);
				assertEquals(0, Global.boom);
				assertFalse(boom.isVisible());
				driver.advance(0.2f);
				assertEquals(1, Global.boom);
				assertTrue(boom.isVisible());
				assertEquals(450, boom.getX(), 0);
				assertEquals("1", text("textBoom"));
			}
			// Pauses this run's activity before the next launch.
			driver.controller.pause();
		}
	}

	@Test
	public void hookedTntBlowsUpItsNeighboursAndSetsOffTheNextTnt() {
		// map2: the first tnt under the anchor, a stone and a second tnt in its blast, a small gold in the second one's only.
		GameDriver driver = play(1);
		List<Rectangle> sprites = field("arrSprite");
		List<Rectangle> tnts = field("arrSpriteTNT");
		List<Rectangle> animated = field("arrAnimatedSprite");
		Rectangle tnt = tnts.get(0), chained = tnts.get(1), stone = sprites.get(0), gold = animated.get(0);
		assertEquals(11, stone.getUserData());
		assertEquals(50, gold.getUserData());
		driver.castAt(tnt);
		// Blasted items add no money.
		assertEquals(0, Global.countMoney);
		for (Rectangle item : new Rectangle[] { tnt, chained, stone, gold }) {
			assertFalse(tnts.contains(item) || sprites.contains(item) || animated.contains(item));
			assertNull(item.getParent());
		}
		// What lies outside the blasts stays.
		assertEquals(5, sprites.size());
		assertEquals(5, animated.size());
	}
}
