/*
 * Helpers that defer detaching entities to the engine's update thread, so scene-graph changes
 * happen between frames rather than during one. The single-entity form tolerates null, and the
 * list form skips entities that already have no parent.
 */
package com.misaza.common;

import org.andengine.entity.Entity;

public class Util {
	public static void SafeDetach(final Entity pEntity) {
		Share.activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (pEntity != null)
					pEntity.detachSelf();
			}
		});
	}

	public static void SafeDetach(final Entity... pEntities) {
		Share.activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < pEntities.length; i++) {
					if (pEntities[i].getParent() != null)
						pEntities[i].detachSelf();
				}
			}
		});
	}

	public static void SafeDetachChildren(final Entity pEntity) {
		Share.activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				pEntity.detachChildren();
			}
		});
	}
}
