/*
 * Builds the activity with create, start and resume only, then samples the engine's current scene
 * every 100 ms for 4 s (41 samples, step 0 to 40) and prints the time and class name whenever the
 * scene object changes. Comparison is by identity, and a null scene matches the initial null, so
 * it is never printed.
 */
package com.misaza.goldfever;

import android.os.Looper;

import com.misaza.GameDriver;

import org.andengine.engine.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as Android does (create, start, resume) and prints each scene the engine shows
 * during a few seconds of game time. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		DigGoldActivity activity = Robolectric.buildActivity(DigGoldActivity.class).create().start().resume().get();
		Engine engine = activity.getEngine();
		Object shown = null;
		for (int step = 0; step <= 40; step++) {
			Object scene = GameDriver.get(Engine.class, engine, "mScene");
			if (scene != shown) {
				shown = scene;
				System.out.printf("%.1f s: %s%n", step / 10f, scene.getClass().getSimpleName());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
