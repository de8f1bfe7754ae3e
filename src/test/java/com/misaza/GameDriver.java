/*
 * Test helper that builds the game activity under Robolectric with its static state reset, then
 * plays it by game time and camera-space touches. Time passes only through advance, which idles
 * the main looper; every touch also advances 0.05 s, so a tap costs 0.1 s and a drag 0.2 s. Scene
 * state is read by reflection: scene takes Director's static current scene, and get and set reach
 * private fields, turning any lookup failure into an AssertionError so a renamed field fails the
 * test.
 */
package com.misaza;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.misaza.common.Director;
import com.misaza.common.Global;
import com.misaza.common.Share;
import com.misaza.goldfever.DigGoldActivity;
import com.misaza.goldfeverenglish.R;
import com.misaza.resource.Config;
import com.misaza.ui.ExtendScene;
import com.misaza.ui.TNT;
import com.misaza.ui.TuiMayMan;
import com.misaza.ui.UiGamePlay;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.Shape;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Drives the game as a player would: launch, wait game time, touch the game surface. */
public class GameDriver {
	/**
	 * Kept so tests can drive the lifecycle further, such as pause, stop and resume for a trip
	 * home and back.
	 */
	public final ActivityController<DigGoldActivity> controller;
	public final DigGoldActivity activity;

	public GameDriver() {
		// Robolectric keeps static fields between tests; a new process starts with them unset.
		set(Director.class, "mCurrentScene", null);
		Global.LEVEL = 0;
		Global.countMoney = 0;
		Global.boom = 0;
		Global.isGiaTriDa = Global.isMayMan = Global.isGiaTriKimCuong = Global.isSucManh = Global.isDongHo = false;
		Share.onBackKeyPress = null;
		TuiMayMan.isNemBoom = false;
		UiGamePlay.isCreateBoom = false;
		TNT.isTnt = false;
		// setup() runs create, start, postCreate and resume and makes the activity visible; it
		// must come after the resets so the new activity starts from them.
		controller = Robolectric.buildActivity(DigGoldActivity.class).setup();
		activity = controller.get();
	}

	/** Launches the game and waits for the menu. */
	public static GameDriver launchToMenu() {
		GameDriver driver = new GameDriver();
		// 2.5 s of game time clears the logo; StartTest shows the menu appears between 1.9 and 2.2
		// s.
		driver.advance(2.5f);
		return driver;
	}

	/** Unlocks stages up to pIndex, then goes from the menu through level select into that level. */
	public static GameDriver launchToLevel(int pIndex) {
		GameDriver driver = launchToMenu();
		// Taking the max only raises the saved unlocked stage, so a test that already unlocked
		// more keeps it.
		Config.setLevel(Math.max(pIndex, Config.getLevel()));
		driver.enterLevel(pIndex);
		return driver;
	}

	/** From the menu: Play, a swipe to page 2 for stages from 20 on, then a tap on the stage. */
	public UiGamePlay enterLevel(int pIndex) {
		tap(595, 250);
		advance(0.1f);
		if (pIndex >= 20) {
			// Stages come 20 to a page; a right-to-left swipe shows the second page and 0.6 s lets
			// it finish sliding.
			drag(600, 240, 200, 240);
			advance(0.6f);
		}
		int i = pIndex % 20;
		// Each page is a 5 by 4 grid of 135 by 120 cells, tapped 50 px inside the cell: stage 27
		// gives i = 7, column 2, row 1, so the tap lands at (355, 190).
		tap(35 + (i % 5) * 135 + 50, 20 + (i / 5) * 120 + 50);
		advance(0.02f);
		// Throws ClassCastException when the tap did not start a level, as on a locked stage.
		return (UiGamePlay) scene();
	}

	/** Waits until the swinging hook of the current level points at (pX, pY). */
	public void aimAt(float pX, float pY) {
		UiGamePlay level = (UiGamePlay) scene();
		// Angle of the target seen from (367, 110), in the degrees the level's rotation uses:
		// straight below is 0, and (720, 150) gives about -83.5.
		float aim = (float) Math.toDegrees(Math.atan2(367 - pX, pY - 110));
		// Bounded at 500 frames of 0.016 s, about 8 s, so an angle the hook never comes within 1
		// degree of ends the wait instead of hanging.
		for (int i = 0; i < 500 && Math.abs((Float) get(level, "rotation") - aim) > 1f; i++) {
			advance(0.016f);
		}
	}

	/**
	 * Plays one cast in the current level: aims at (pX, pY), taps the field below the HUD, then
	 * waits until the hook is back and swinging.
	 */
	public void castAt(float pX, float pY) {
		UiGamePlay level = (UiGamePlay) scene();
		aimAt(pX, pY);
		tap(360, 300);
		// The tap already advanced 0.1 s, so the cast is under way; status 0 marks the hook
		// swinging again, waited for at most 600 steps, 30 s.
		for (int i = 0; i < 600 && (Integer) get(level, "status") != 0; i++) {
			advance(0.05f);
		}
	}

	/** Casts at the centre of a map item's hitbox. */
	public void castAt(Shape pItem) {
		castAt(pItem.getX() + pItem.getWidth() / 2, pItem.getY() + pItem.getHeight() / 2);
	}

	/** The hitbox of the most valuable gold, diamond, clock or mouse left in the current level. */
	public static Rectangle mostValuable() {
		Rectangle best = null;
		for (Rectangle item : GameDriver.<List<Rectangle>>get(scene(), "arrAnimatedSprite")) {
			// Values are the Integer userData of each hitbox; strict greater-than keeps the first
			// of equal values, and an empty list gives null.
			if (best == null || (Integer) item.getUserData() > (Integer) best.getUserData()) {
				best = item;
			}
		}
		return best;
	}

	public void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		advance(0.05f);
	}

	public void advance(float pSeconds) {
		// Milliseconds are truncated, so 0.016 s idles 16 ms; engine work posted for that window
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	public View surface() {
		return activity.findViewById(R.id.AndEngineGameScreen);
	}

	/** Sends a MotionEvent at camera coordinates (720x480), mapped onto the surface view. */
	public void touch(int pAction, float pX, float pY) {
		View view = surface();
		// Scales camera coordinates to the view: a 1440-wide view gives 2, so x 360 becomes 720;
		// before layout a zero size leaves them unscaled.
		float sx = view.getWidth() > 0 ? view.getWidth() / 720f : 1;
		float sy = view.getHeight() > 0 ? view.getHeight() / 480f : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * sx, pY * sy, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		advance(0.05f);
	}

	public void tap(float pX, float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		touch(MotionEvent.ACTION_UP, pX, pY);
	}

	public void drag(float pFromX, float pFromY, float pToX, float pToY) {
		touch(MotionEvent.ACTION_DOWN, pFromX, pFromY);
		touch(MotionEvent.ACTION_MOVE, (pFromX + pToX) / 2, (pFromY + pToY) / 2);
		touch(MotionEvent.ACTION_MOVE, pToX, pToY);
		touch(MotionEvent.ACTION_UP, pToX, pToY);
	}

	public static ExtendScene scene() {
		return (ExtendScene) get(Director.class, null, "mCurrentScene");
	}

	public static void set(Class<?> pClass, String pName, Object pValue) {
		try {
			// getDeclaredField looks only at pClass itself, not its superclasses, so pClass must
			// be the class that declares the field.
			Field field = pClass.getDeclaredField(pName);
			field.setAccessible(true);
			field.set(null, pValue);
		} catch (ReflectiveOperationException e) {
			// An Error keeps callers free of checked exceptions and still fails the test.
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Class<?> pClass, Object pObject, String pName) {
		try {
			Field field = pClass.getDeclaredField(pName);
			field.setAccessible(true);
			return (T) field.get(pObject);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static <T> T get(Object pObject, String pName) {
		// Uses the runtime class, so a field declared in a superclass needs the three-argument
		// form, as tests do with Scene.class.
		return get(pObject.getClass(), pObject, pName);
	}
}
