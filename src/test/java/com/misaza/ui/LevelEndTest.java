/*
 * Tests how a level ends: bombs, winning when the timer runs out, losing and playing again, the
 * last level's finish dialog, pause and skip level. The enter helper sets the unlocked stage, the
 * money saved for that stage and the bombs in hand before entering through level select; dialog
 * waits for the end dialog sprite to appear in the level's target field and returns its image.
 */
package com.misaza.ui;

import com.misaza.GameDriver;
import com.misaza.common.Global;
import com.misaza.resource.Config;
import com.misaza.resource.ResourcesManager;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.misaza.GameDriver.get;
import static com.misaza.GameDriver.scene;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
	/** From the menu, with this saved money and bombs in hand, through level select into level pIndex. */
	private static UiGamePlay enter(GameDriver pDriver, int pIndex, int pMoney, int pBombs) {
		// setMarkLevel stores the money the level starts from, which a lost level is also played
		// again from.
		Config.setLevel(pIndex);
		Config.setMarkLevel(pMoney, pIndex);
		Global.boom = pBombs;
		return pDriver.enterLevel(pIndex);
	}

	private static int time(UiGamePlay pLevel) {
		return get(pLevel, "time");
	}

	/** Waits until the level shows its end dialog and gives its image. */
	private static Object dialog(GameDriver pDriver, UiGamePlay pLevel) {
		// At most 1400 steps of 0.05 s, 70 s, longer than a full timer.
		for (int i = 0; i < 1400 && get(pLevel, "target") == null; i++) {
			pDriver.advance(0.05f);
		}
		return GameDriver.<Sprite>get(pLevel, "target").getTextureRegion();
	}

	@Test
	public void bombBlowsUpTheItemOnTheHookAndIsSpentEvenOnNothing() {
		GameDriver driver = GameDriver.launchToMenu();
		UiGamePlay level = enter(driver, 0, 0, 2);
		Sprite bomb = get(level, "boom");
		Text count = get(level, "textBoom");
		// With bombs in hand the bomb sprite sits at x 450; with none it moves to -100 and the
		// count reads empty.
		assertEquals(450, bomb.getX(), 0);
		assertEquals("2", count.getText().toString());

		// Thrown while the hook swings, a bomb is spent on nothing.
		driver.tap(466, 81);
		driver.advance(0.1f);
		// One bomb spent, the hook still swinging (status 0), and the sprite still shown with one
		// left.
		assertEquals(1, Global.boom);
		assertEquals(0, (int) get(level, "status"));
		assertEquals(450, bomb.getX(), 0);
		assertEquals("1", count.getText().toString());

		// The gold right under the anchor is in the way: hook it first.
		driver.castAt(GameDriver.<ArrayList<Rectangle>>get(level, "arrAnimatedSprite").get(0));
		int money = Global.countMoney;
		Rectangle gold = GameDriver.mostValuable();
		driver.aimAt(gold.getX() + gold.getWidth() / 2, gold.getY() + gold.getHeight() / 2);
		driver.tap(360, 300);
		// Waits at most 4.8 s for isVaCham, which turns true once the hook has caught an item.
		for (int i = 0; i < 300 && !(Boolean) get(level, "isVaCham"); i++) {
			driver.advance(0.016f);
		}
		assertSame(gold, get(level, "animatedSpriteTemp"));
		// markItem holds the value of the item on the hook.
		assertEquals(250, (int) get(level, "markItem"));
		driver.tap(466, 81);
		assertEquals(0, Global.boom);
		// Blown up, the rope comes back empty and fast: reeling the gold in would take some 4 s.
		driver.advance(1f);
		assertEquals(0, (int) get(level, "status"));
		// The blasted gold leaves the item list and the scene and adds no money.
		assertFalse(GameDriver.<ArrayList<Rectangle>>get(level, "arrAnimatedSprite").contains(gold));
		assertNull(gold.getParent());
		assertEquals(money, Global.countMoney);
		assertEquals(-100, bomb.getX(), 0);
		assertEquals("", count.getText().toString());
	}

	@Test
	public void wonLevelAtZeroSecondsUnlocksTheNextStoresTheMoneyAndGoesToTheShop() {
		GameDriver driver = GameDriver.launchToMenu();
		UiGamePlay level = enter(driver, 0, 0, 0);
		// Stops with more than 10 s left, so the win comes from play and the end from the timer.
		while (Global.countMoney < Global.MARK[0] && time(level) > 10) {
			driver.castAt(GameDriver.mostValuable());
		}
		int money = Global.countMoney;
		assertTrue("won by play: " + money, money >= Global.MARK[0]);
		while (time(level) > 1) {
			driver.advance(0.1f);
		}
		// At 1 s left there is no dialog and the next stage is still locked: the level is decided
		// only at zero.
		assertNull(get(level, "target"));
		assertEquals(0, Config.getLevel());

		assertSame(ResourcesManager.dialogWin, dialog(driver, level));
		assertEquals(0, time(level));
		// A win moves on a stage and stores the money won as the starting money of stage 1.
		assertEquals(1, Global.LEVEL);
		assertEquals(1, Config.getLevel());
		assertEquals(money, Config.getMarkLevel(1));
		// The dialog scales in for 2 s, then after 1 s the shop follows.
		driver.advance(2.9f);
		// 2.9 s and 3.1 s bracket the 3 s before the shop.
		assertSame(level, scene());
		driver.advance(0.2f);
		assertTrue(scene() instanceof UiShop);
	}

	@Test
	public void lostLevelPlaysAgainFromItsStoredMoneyWithoutBombs() {
		GameDriver driver = GameDriver.launchToMenu();
		// Level 1 with 300 saved and one bomb; one cast adds money but stays below the target of
		// 1190, so the timer ends in a loss.
		UiGamePlay level = enter(driver, 1, 300, 1);
		int items = GameDriver.<ArrayList<Rectangle>>get(level, "arrAnimatedSprite").size();
		driver.castAt(GameDriver.mostValuable());
		assertTrue(Global.countMoney > 300);
		assertSame(ResourcesManager.dialogLose, dialog(driver, level));
		// A loss takes the bombs away and keeps the same stage.
		assertEquals(0, Global.boom);
		assertEquals(1, Global.LEVEL);
		assertEquals(1, Config.getLevel());

		// Play Again takes taps only once the dialog has scaled in (2 s).
		driver.advance(1.8f);
		driver.tap(359, 290);
		// The tap at 1.8 s is ignored; the one at 2.0 s is taken.
		assertSame(level, scene());
		driver.advance(0.2f);
		driver.tap(359, 290);
		driver.advance(0.1f);
		UiGamePlay again = (UiGamePlay) scene();
		assertNotSame(level, again);
		// The new level restarts from the stored 300 with a full 60 s, the same items and no bomb
		// shown.
		assertEquals(300, Global.countMoney);
		assertEquals(60, time(again));
		assertEquals(items, GameDriver.<ArrayList<Rectangle>>get(again, "arrAnimatedSprite").size());
		assertEquals(-100, GameDriver.<Sprite>get(again, "boom").getX(), 0);
	}

	@Test
	public void wonLastLevelShowsTheFinishDialogWhoseButtonGoesToTheMenu() {
		GameDriver driver = GameDriver.launchToMenu();
		// Entered with the target already met, so the level ends in the finish dialog without a
		// cast, and stage 39 stays current.
		UiGamePlay level = enter(driver, 39, Global.MARK[39], 0);
		assertEquals(39, Global.LEVEL);
		assertSame(ResourcesManager.dialogFinish, dialog(driver, level));
		assertEquals(39, Global.LEVEL);
		assertEquals(39, Config.getLevel());
		driver.advance(1.8f);
		driver.tap(359, 290);
		// The tap at 1.8 s comes before the dialog takes taps; 2 s later no shop has followed, and
		// only the next tap leads to the menu.
		driver.advance(2);
		assertSame("no shop after the last level", level, scene());
		driver.tap(359, 290);
		driver.advance(0.1f);
		assertTrue(scene() instanceof UiMenu);
	}

	@Test
	public void pauseHoldsTheTimerUntilResumeAndSkipLevelIsOffBelowTheTarget() {
		GameDriver driver = GameDriver.launchToMenu();
		UiGamePlay level = enter(driver, 0, 0, 0);
		// The pause button opens PauseScene as the level's child scene, read through Scene.class,
		// which declares mChildScene.
		driver.tap(655, 75);
		assertTrue(get(Scene.class, level, "mChildScene") instanceof PauseScene);
		int time = time(level);
		float rotation = get(level, "rotation");
		// 3 s in pause change neither the timer nor the hook's angle.
		driver.advance(3);
		assertEquals(time, time(level));
		assertEquals(rotation, (Float) get(level, "rotation"), 0);

		PauseScene pause = get(Scene.class, level, "mChildScene");
		// Tile 2 marks skip level off while money is below the target; a tap on it keeps the pause
		// and shows no dialog.
		assertEquals(2, GameDriver.<ButtonSprite>get(pause, "btnSkipLevel").getCurrentTileIndex());
		driver.tap(278, 237);
		driver.advance(0.1f);
		assertSame(pause, get(Scene.class, level, "mChildScene"));
		assertNull(get(level, "target"));

		driver.tap(278, 177);
		assertNull(get(Scene.class, level, "mChildScene"));
		driver.advance(1.5f);
		assertTrue("the timer counts again", time(level) < time);
		// Taps on the pause panel cast nothing; after Resume the next tap casts.
		assertEquals(0, (int) get(level, "status"));
		driver.tap(360, 300);
		assertEquals(1, (int) get(level, "status"));

		driver.tap(655, 75);
		// The third pause button leads to the menu.
		driver.tap(278, 294);
		driver.advance(0.1f);
		assertTrue(scene() instanceof UiMenu);
	}

	@Test
	public void skipLevelWithTheTargetMetWinsTheLevel() {
		GameDriver driver = GameDriver.launchToMenu();
		// Entered with the target met, where skip level shows tile 0 and takes the tap.
		UiGamePlay level = enter(driver, 1, Global.MARK[1], 2);
		driver.tap(655, 75);
		PauseScene pause = get(Scene.class, level, "mChildScene");
		assertEquals(0, GameDriver.<ButtonSprite>get(pause, "btnSkipLevel").getCurrentTileIndex());
		driver.tap(278, 237);
		driver.advance(0.1f);
		driver.tap(466, 81);
		assertEquals("the gone bomb button takes no tap", 2, Global.boom);
		assertNull(get(Scene.class, level, "mChildScene"));
		assertSame(ResourcesManager.dialogWin, GameDriver.<Sprite>get(level, "target").getTextureRegion());
		// Skip wins as the timer would: stage 2 unlocked with the money stored, and the shop about
		// 3 s later.
		assertEquals(2, Config.getLevel());
		assertEquals(Global.MARK[1], Config.getMarkLevel(2));
		driver.advance(3.1f);
		assertTrue(scene() instanceof UiShop);
	}
}
