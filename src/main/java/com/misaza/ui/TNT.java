/*
 * Explosion effects: one single-use sprite plus a pool of 100 more, all sharing one texture and
 * attached hidden to the scene at construction. TNTNo and TNTNo0 move a sprite to the given point
 * and play its animation once, hiding it again when it ends.
 */
package com.misaza.ui;

import com.misaza.common.Share;
import com.misaza.resource.ResourcesManager;

import org.andengine.entity.sprite.AnimatedSprite;

public class TNT {
	/**
	 * Shared flag that TNTNo clears when its animation finishes.
	 */
	public static boolean isTnt = false;
	public AnimatedSprite[] tntNo0 = new AnimatedSprite[100];
	public AnimatedSprite tntNo;
	
	// constructor
	public TNT(ExtendScene scene) {
		tntNo = new AnimatedSprite(0, 0, ResourcesManager.no, Share.buffer);
		tntNo.setVisible(false);
		scene.attachChild(tntNo);
		
		for (int i = 0; i < 100; i++) {
			tntNo0[i] = new AnimatedSprite(0, 0, ResourcesManager.no, Share.buffer);
			tntNo0[i].setVisible(false);
			scene.attachChild(tntNo0[i]);
		}			
	}
	
	public void TNTNo(long pAnimationData, float pX, float pY) {
		tntNo.setVisible(true);
		tntNo.setPosition(pX, pY);
		// Loop count 0 plays the frames once, at pAnimationData milliseconds each, before the
		// listener runs.
		tntNo.animate(pAnimationData, 0, new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				tntNo.setVisible(false);
				isTnt = false;
			}
		});
	}
	
	/**
	 * i picks the pool slot and must be 0 to 99, otherwise the array access throws; unlike TNTNo,
	 * this leaves isTnt alone.
	 */
	public void TNTNo0(long pAnimationData, float pX, float pY, final int i) {
		tntNo0[i].setVisible(true);
		tntNo0[i].setPosition(pX, pY);
		tntNo0[i].animate(pAnimationData, 0, new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				tntNo0[i].setVisible(false);
			}
		});
	}
}
