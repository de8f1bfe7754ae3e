/*
 * Tests the menu's buttons: the sound and music toggles with their saved settings and button
 * tiles, the help panel's scale-in, scrolling and spring-back, and the about panel. While help or
 * about is open, the menu buttons ignore taps, which the tests show by tapping sound and checking
 * the saved setting did not change.
 */
package com.misaza.ui;

import com.misaza.GameDriver;
import com.misaza.resource.Config;
import com.misaza.resource.MediaManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void soundButtonTogglesTheSavedSetting() {
		GameDriver driver = GameDriver.launchToMenu();
		// Tile 0 shows sound on, tile 1 off.
		assertEquals(0, button("btnSound").getCurrentTileIndex());
		driver.tap(550, 445);
		assertFalse(Config.isSoundOn());
		assertEquals(1, button("btnSound").getCurrentTileIndex());

		// The setting outlives a destroyed activity and a fresh launch, whose GameDriver resets
		// statics but not the saved Config.
		driver.controller.pause().stop().destroy();
		driver = GameDriver.launchToMenu();
		assertFalse("saved over a new launch", Config.isSoundOn());
		assertEquals(1, button("btnSound").getCurrentTileIndex());
		driver.tap(550, 445);
		assertTrue(Config.isSoundOn());
		assertEquals(0, button("btnSound").getCurrentTileIndex());
	}

	@Test
	public void musicButtonTogglesTheSettingAndTheMenuTrack() {
		GameDriver driver = GameDriver.launchToMenu();
		// Music starts off, so the menu track is silent and its button shows tile 1.
		assertFalse(MediaManager.bgMusic.isPlaying());
		assertEquals(1, button("btnMusic").getCurrentTileIndex());
		driver.tap(485, 445);
		assertTrue(Config.isMusicOn());
		assertTrue(MediaManager.bgMusic.isPlaying());
		assertEquals(0, button("btnMusic").getCurrentTileIndex());
		driver.tap(485, 445);
		assertFalse(Config.isMusicOn());
		assertFalse(MediaManager.bgMusic.isPlaying());
		assertEquals(1, button("btnMusic").getCurrentTileIndex());
	}

	@Test
	public void helpScalesInScrollsSpringsBackAndBackClosesIt() {
		GameDriver driver = GameDriver.launchToMenu();
		Sprite help = GameDriver.get(GameDriver.scene(), "helpDialog");
		assertFalse(help.isVisible());
		driver.tap(598, 335);
		driver.advance(0.1f);
		assertTrue(help.isVisible());
		// 0.1 s in, the panel is still scaling; by 0.5 s it is at full size.
		assertNotEquals(1f, help.getScaleX(), 0.01f);
		driver.advance(0.4f);
		assertEquals(1f, help.getScaleX(), 0f);

		driver.drag(300, 400, 300, 200);
		driver.advance(0.6f);
		// A 200 px upward drag moves the panel to -200, inside the range 0 to -1310, so it stays
		// there.
		assertEquals("inside the range it stays", -200, help.getY(), 0.01f);
		driver.drag(300, 100, 300, 400);
		// A 300 px downward drag from -200 takes it to 100, above 0, so it springs back to 0.
		assertTrue("released at 100, springing back", help.getY() > 50);
		driver.advance(0.5f);
		assertEquals(0, help.getY(), 0.01f);
		for (int i = 0; i < 3; i++) {
			// Three 460 px upward drags from 0 reach -1380, below -1310, so it springs back to
			// -1310.
			driver.drag(300, 470, 300, 10);
		}
		assertTrue("released at -1380, springing back", help.getY() < -1330);
		driver.advance(0.5f);
		assertEquals(-1310, help.getY(), 0.01f);

		driver.tap(550, 445);
		assertTrue("menu buttons are off", Config.isSoundOn());
		// The help close button; 0.55 s lets the panel close.
		driver.tap(640, 75);
		driver.advance(0.55f);
		assertFalse(help.isVisible());
		driver.tap(550, 445);
		assertFalse("menu buttons are on again", Config.isSoundOn());
	}

	@Test
	public void aboutOpensAfterItsAnimationAndATapClosesIt() {
		GameDriver driver = GameDriver.launchToMenu();
		Sprite about = GameDriver.get(GameDriver.scene(), "aboutDialog");
		assertFalse(about.isVisible());
		driver.tap(645, 445);
		assertTrue(about.isVisible());
		// A tap while the panel scales in does not close it.
		driver.tap(360, 240);
		driver.advance(0.6f);
		assertTrue("a tap while it scales in", about.isVisible());
		assertEquals(1f, about.getScaleX(), 0f);

		driver.tap(550, 445);
		assertTrue("menu buttons are off", Config.isSoundOn());
		driver.tap(360, 240);
		driver.advance(0.55f);
		assertFalse(about.isVisible());
		driver.tap(550, 445);
		assertFalse("menu buttons are on again", Config.isSoundOn());
	}

	private static ButtonSprite button(String pName) {
		// Reads the named button from the current scene's own class.
		return GameDriver.get(GameDriver.scene(), pName);
	}
}
