/*
 * Swaps the displayed scene in two phases. First the outgoing scene is stripped of modifiers,
 * handlers and touch areas and reports its exit-animation time. Then a one-shot timer waits that
 * long and, on the update thread, disposes the old scene and shows the new one. A static field
 * holds the current scene between calls.
 */
package com.misaza.common;

import com.misaza.ui.ExtendScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public class Director {
	private static ExtendScene mCurrentScene;

	public static void ChangeUi(final ExtendScene pScene, Runnable pRunnable) {
		float delayTime = 0f;
		if (mCurrentScene != null) {
			if (mCurrentScene.hasChildScene())
				mCurrentScene.clearChildScene();
			mCurrentScene.clearEntityModifiers();
			mCurrentScene.clearUpdateHandlers();
			mCurrentScene.clearTouchAreas();
			// The back-key action is replaced only when a scene was already showing, so the first
			// call leaves it unchanged.
			Share.onBackKeyPress = pRunnable;
			Share.engine.clearUpdateHandlers();
			delayTime = mCurrentScene.transitionOut();
		}

		// A zero or negative exit time is raised to 0.01s so the swap still goes through the
		// timer.
		if (delayTime <= 0)
			delayTime = 0.01f;
		Share.engine.registerUpdateHandler(new TimerHandler(delayTime,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						Share.engine.unregisterUpdateHandler(pTimerHandler);
						Share.activity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								if (mCurrentScene != null) {
									mCurrentScene.detachChildren();
									mCurrentScene.dispose();
								}

								mCurrentScene = pScene;
								Share.engine.setScene(mCurrentScene);
								mCurrentScene.transitionIn();
							}
						});
					}

				}));
	}

}
