/*
 * Drives the game scene by scene through GameDriver under Robolectric, tapping screen points and
 * advancing game time, to check the shop between levels. The shop's state is read from its fields
 * by name: numbers holds the three offered kinds, money their prices, items and texts the slot
 * sprites, and btnBuy the Buy button. Money, bombs and the boost flags live in static Global
 * fields, so they can still be read after a scene change. tapItem, the Buy tap at (515, 245) and
 * the leave tap at (605, 365) only act while the shop is the current scene.
 */
package com.misaza.ui;

import com.misaza.GameDriver;
import com.misaza.common.Global;
import com.misaza.resource.Config;
import com.misaza.resource.ResourcesManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UiShopTest {
	/**
	 * The x of each of the three item slots; tapItem adds 56 and taps at y 320, so slot 1 is hit
	 * at (292, 320).
	 */
	private static final int[] TABLE_X = { 85, 236, 387 };

	@Test
	public void winsLevelOneBuysTwoItemsAndStartsLevelTwoWithBothBoostsAndTheMoneyLeft() {
		GameDriver driver = GameDriver.launchToLevel(0);
		UiGamePlay level = (UiGamePlay) GameDriver.scene();
		// Casts until money reaches 650, the sum the assert below takes as the win, or until 3 s
		// are left, so a losing run stops here and fails on that assert.
		while (Global.countMoney < 650 && (Integer) GameDriver.get(level, "time") > 3) {
			driver.castAt(GameDriver.mostValuable());
		}
		assertTrue("level 1 not won by play", Global.countMoney >= 650);
		// Kept before the shop: won gives the expected balance, and bombs is the count that the
		// kind 0 boost must raise by one.
		int won = Global.countMoney, bombs = Global.boom;
		// Runs out the rest of the level's time plus 0.2 s, so the level has ended and target
		// shows the win dialog.
		driver.advance((Integer) GameDriver.get(level, "time") + 0.2f);
		assertTrue(((Sprite) GameDriver.get(level, "target")).getTextureRegion() == ResourcesManager.dialogWin);
		// 3 s later the shop is the current scene and Global.LEVEL has moved from 0 to 1.
		driver.advance(3f);
		UiShop shop = (UiShop) GameDriver.scene();
		assertEquals(1, Global.LEVEL);

		int[] kinds = GameDriver.get(shop, "numbers"), prices = GameDriver.get(shop, "money");
		for (int i = 0; i < 2; i++) {
			tapItem(driver, i);
			assertTrue(((Sprite[]) GameDriver.get(shop, "texts"))[i].isVisible());
			driver.tap(515, 245);
		}
		// For example, winning 700 with prices 200 and 150 leaves 350, and totalMoney must show
		// the same figure.
		int left = won - prices[0] - prices[1];
		assertEquals(left, Global.countMoney);
		assertEquals("" + left, ((Text) GameDriver.get(shop, "totalMoney")).getText().toString());

		driver.tap(605, 365);
		// Leaving takes between 0.9 and 1.1 s: the shop is still current at 0.9 s and the next
		// level is current 0.2 s later.
		driver.advance(0.9f);
		assertTrue(GameDriver.scene() == shop);
		driver.advance(0.2f);
		UiGamePlay next = (UiGamePlay) GameDriver.scene();
		assertEquals(left, Global.countMoney);
		// Only the two bought kinds may show their effect in the next level; the other four must
		// not.
		for (int kind = 0; kind < 6; kind++) {
			boolean bought = kind == kinds[0] || kind == kinds[1];
			assertEquals("kind " + kind, bought, boosted(next, kind, bombs));
		}
	}

	@Test
	public void showsThreeKindsSellsEachOnceAndItsBoostsLastOneLevel() {
		GameDriver driver = GameDriver.launchToMenu();
		// A saved game on stage 2 with enough money to win it and stage 3 without a cast.
		Config.setLevel(1);
		Config.setMarkLevel(5000, 1);
		driver.enterLevel(1);
		// 60 s of play, 2 s of win dialog, 1 s to the shop.
		driver.advance(64.2f);
		UiShop shop = (UiShop) GameDriver.scene();
		int[] kinds = GameDriver.get(shop, "numbers"), prices = GameDriver.get(shop, "money");
		// The three offered kinds are distinct.
		assertTrue(kinds[0] != kinds[1] && kinds[1] != kinds[2] && kinds[0] != kinds[2]);
		Sprite sold = ((Sprite[]) GameDriver.get(shop, "items"))[0];
		ButtonSprite buy = GameDriver.get(shop, "btnBuy");
		tapItem(driver, 0);
		driver.tap(515, 245);
		// A purchase hides Buy and detaches the sold item from its parent.
		assertFalse(buy.isVisible());
		assertTrue(sold.getParent() == null);
		// Neither the sold item nor the hidden Buy button takes a tap.
		tapItem(driver, 0);
		driver.tap(515, 245);
		assertFalse(buy.isVisible());
		// Only the first purchase was charged.
		assertEquals(5000 - prices[0], Global.countMoney);
		tapItem(driver, 1);
		assertTrue(buy.isVisible());
		driver.tap(515, 245);
		assertEquals(5000 - prices[0] - prices[1], Global.countMoney);
		// At least one of the two purchases has set a Global flag while still in the shop.
		assertTrue(boosts() > 0);

		driver.tap(605, 365);
		driver.advance(1.1f);
		assertTrue(GameDriver.scene() instanceof UiGamePlay);
		assertTrue(boosts() > 0);
		// 58 s plus 12.2 s carries past a 70 s clock, the length boosted() expects when kind 3 is
		// bought, so the level has ended whatever was bought.
		driver.advance(58f);
		assertTrue("boosts last the whole level", boosts() > 0);
		driver.advance(12.2f);
		assertEquals("CheckWin ends the boosts", 0, boosts());

		// 3 s after the level ends, the shop is current again.
		driver.advance(3f);
		shop = (UiShop) GameDriver.scene();
		for (int i = 0; i < 3; i++) {
			tapItem(driver, i);
			driver.tap(515, 245);
		}
		assertTrue(boosts() > 1);
		// Back from the shop goes to the menu, which clears every flag and the bombs.
		driver.pressBack();
		assertTrue(GameDriver.scene() instanceof UiMenu);
		assertEquals("a new menu ends the boosts", 0, boosts() + Global.boom);
	}

	/**
	 * Counts how many of the five Global boost flags are set, from 0 to 5.
	 */
	private static int boosts() {
		boolean[] flags = { Global.isGiaTriDa, Global.isSucManh, Global.isDongHo, Global.isGiaTriKimCuong, Global.isMayMan };
		int on = 0;
		for (boolean flag : flags) {
			on += flag ? 1 : 0;
		}
		return on;
	}

	/**
	 * Checks one kind's effect on the new level: kind 0 by the bomb count, which must be the
	 * pre-shop count plus one, and by its label; kinds 1 to 4 by a level field equal to a fixed
	 * value; any other kind by the isMayMan flag.
	 */
	private static boolean boosted(UiGamePlay pLevel, int pKind, int pBombs) {
		switch (pKind) {
		case 0:
			return Global.boom == pBombs + 1
					&& ("" + Global.boom).equals(((Text) GameDriver.get(pLevel, "textBoom")).getText().toString());
		case 1:
			return (Integer) GameDriver.get(pLevel, "giaTriDaNho") == 33;
		case 2:
			return (Integer) GameDriver.get(pLevel, "vanTocSoiDay") == 200;
		case 3:
			return (Integer) GameDriver.get(pLevel, "time") == 70;
		case 4:
			return (Integer) GameDriver.get(pLevel, "giaTriKimCuong1") == 720;
		default:
			return Global.isMayMan;
		}
	}

	private static void tapItem(GameDriver pDriver, int pIndex) {
		pDriver.tap(TABLE_X[pIndex] + 56, 320);
	}
}
