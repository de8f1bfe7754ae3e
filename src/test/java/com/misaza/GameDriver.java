package com.misaza;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.misaza.common.Director;
import com.misaza.goldfever.DigGoldActivity;
import com.misaza.goldfeverenglish.R;
import com.misaza.ui.ExtendScene;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Drives the game as a player would: launch, wait game time, touch the game surface. */
public class GameDriver {
	public final ActivityController<DigGoldActivity> controller;
	public final DigGoldActivity activity;

	public GameDriver() {
		controller = Robolectric.buildActivity(DigGoldActivity.class).setup();
		activity = controller.get();
	}

	/** Launches the game and waits for the menu. */
	public static GameDriver launchToMenu() {
		GameDriver driver = new GameDriver();
		driver.advance(2.5f);
		return driver;
	}

	public void advance(float pSeconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	public View surface() {
		return activity.findViewById(R.id.AndEngineGameScreen);
	}

	/** Sends a MotionEvent at camera coordinates (720x480), mapped onto the surface view. */
	public void touch(int pAction, float pX, float pY) {
		View view = surface();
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
		return get(pObject.getClass(), pObject, pName);
	}
}
