/*
 * Activity-level tests: the back key from level select, a level and the shop returns to the menu,
 * and on the menu it asks for an ad and exits; pausing stops whichever track plays and resuming
 * arms it only when music is on; the ad banner sizes itself and survives a lifecycle round and a
 * link nothing handles. The exit test swaps in a SecurityManager so System.exit becomes a
 * catchable exception.
 */
package com.misaza.goldfever;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dalbetec.revmodule.AdLayout;
import com.dalbetec.revmodule.AdView;
import com.misaza.GameDriver;
import com.misaza.common.Global;
import com.misaza.goldfeverenglish.R;
import com.misaza.resource.Config;
import com.misaza.resource.MediaManager;
import com.misaza.ui.SelectLevelScene;
import com.misaza.ui.UiGamePlay;
import com.misaza.ui.UiMenu;
import com.misaza.ui.UiShop;

import java.lang.reflect.Method;
import java.security.Permission;

import org.andengine.audio.music.Music;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DigGoldActivityTest {
	@Test
	public void backKeyGoesToTheMenuAndOnTheMenuShowsAnAdAndExits() {
		SecurityManager previous = System.getSecurityManager();
		// An array so the anonymous SecurityManager can record the exit status; -1 means no exit
		// yet.
		int[] status = { -1 };
		System.setSecurityManager(new SecurityManager() {
			// Empty so every other permission check passes and only exits are intercepted.
			@Override
			public void checkPermission(Permission pPermission) {
			}

			@Override
			public void checkExit(int pStatus) {
				status[0] = pStatus;
				// Throwing keeps System.exit from ending the test JVM; the exception reaches
				// pressBack's caller, and the status must be 1.
				throw new SecurityException("exit " + pStatus);
			}
		});
		try {
			GameDriver driver = GameDriver.launchToMenu();
			driver.tap(595, 250);
			driver.advance(0.1f);
			backToMenu(driver, SelectLevelScene.class);

			driver.enterLevel(0);
			backToMenu(driver, UiGamePlay.class);

			driver.enterLevel(0);
			// No bound: the loop relies on level 0 being winnable by casts at the most valuable
			// items.
			while (Global.countMoney < Global.MARK[0]) {
				driver.castAt(GameDriver.mostValuable());
			}
			// 60 s lets the level timer run out and the win lead on to the shop.
			driver.advance(60);
			backToMenu(driver, UiShop.class);

			// An ad request shows up as one more log line under the Chartboost tag.
			int ads = ShadowLog.getLogsForTag("Chartboost").size();
			try {
				driver.pressBack();
				fail("back on the menu ends the app");
			} catch (SecurityException expected) {
			}
			assertEquals(1, status[0]);
			assertEquals("an ad is asked for", ads + 1, ShadowLog.getLogsForTag("Chartboost").size());
		} finally {
			// Restored in finally so later tests run with the previous manager.
			System.setSecurityManager(previous);
		}
	}

	@Test
	public void pausePausesMusicThatIsOnAndResumeSetsItToCarryOn() throws Exception {
		GameDriver driver = GameDriver.launchToMenu();
		// Music starts off, so a pause with nothing playing leaves the home flag false and resume
		// arms no completion listener.
		driver.controller.pause();
		assertFalse(Config.isHome());
		driver.controller.resume();
		assertNull(listener(MediaManager.bgMusic));

		driver.tap(485, 445);
		assertTrue(MediaManager.bgMusic.isPlaying());
		driver.controller.pause();
		assertFalse(MediaManager.bgMusic.isPlaying());
		assertTrue(Config.isHome());
		assertNull(listener(MediaManager.bgMusic));
		driver.controller.resume();
		assertTrue(Config.isMusicOn());
		assertNotNull(listener(MediaManager.bgMusic));
		assertNotNull(listener(MediaManager.dragMusic));

		driver.enterLevel(0);
		assertTrue(MediaManager.playMusic.isPlaying());
		driver.controller.pause();
		assertFalse(MediaManager.playMusic.isPlaying());
		driver.controller.resume();
		assertNotNull("the level's track carries on too", listener(MediaManager.playMusic));

		// Home and back: the banner keeps its content.
		AdView banner = banner(driver);
		// A full home-and-back: pause, stop, restart, start, resume.
		driver.controller.pause().stop().restart().start().resume();
		assertEquals(1, banner.getChildCount());
	}

	@Test
	public void bannerWithAStoredAdIdSizesItselfAndSurvivesALinkNoAppOpens() throws Exception {
		// Stored before the activity is built, so the banner starts with a saved ad id.
		RuntimeEnvironment.getApplication().getSharedPreferences("AdHandler", 0).edit().putString("admob_id", "a1").commit();
		GameDriver driver = new GameDriver();
		AdView banner = banner(driver);
		// getAdHeight is private; a negative result would be a layout constant such as
		// WRAP_CONTENT (-2), not a size.
		Method height = AdLayout.class.getDeclaredMethod("getAdHeight");
		height.setAccessible(true);
		assertTrue("wrap_content is no size", (Integer) height.invoke(banner) >= 0);

		WebView web = GameDriver.get(AdLayout.class, banner, "webView");
		// With activity checks on, startActivity throws when no activity resolves the intent, so
		// returning true shows the link is consumed without a crash.
		shadowOf(driver.activity.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nohandler:ad"));
	}

	private static AdView banner(GameDriver pDriver) {
		return (AdView) ((LinearLayout) pDriver.activity.findViewById(R.id.adLayout)).getChildAt(0);
	}

	private static void backToMenu(GameDriver pDriver, Class<?> pFrom) {
		// Compares getClass exactly, so a subclass of pFrom fails.
		assertEquals(pFrom, GameDriver.scene().getClass());
		pDriver.pressBack();
		pDriver.advance(0.1f);
		assertTrue(GameDriver.scene() instanceof UiMenu);
	}

	private static Object listener(Music pMusic) {
		// Read through Music.class, the class that declares the listener field.
		return GameDriver.get(Music.class, pMusic, "mOnCompletionListener");
	}
}
