// Stand-in for AndEngine's IUpdateHandler: called once per engine step.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	/**
	 * No reset(), which AndEngine's interface also declares.
	 */
	void onUpdate(float pSecondsElapsed);
}
