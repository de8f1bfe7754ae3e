/*
 * Shows the player character as four animated sprites stacked at the same position, of which only
 * the normal-pull sprite starts visible. ChangeState, StopAnimation and ChangeCurrentTileIndex
 * switch visibility, animation and frames among them so that one pose is on screen. The bomb-throw
 * animation restores the normal pose at frame 0 when it ends.
 */
package com.misaza.ui;

import com.misaza.common.Share;
import com.misaza.resource.ResourcesManager;

import org.andengine.entity.sprite.AnimatedSprite;

public class Player {
	private AnimatedSprite nhanvat_keoBinhThuong;
	private AnimatedSprite nhanvat_keoNang;
	private AnimatedSprite nhanvat_sucManh;
	private AnimatedSprite nhanvat_nemBoom;
	
	/**
	 * Poses chosen by callers; each maps to one of the four sprites, though ChangeState draws
	 * SUCMANH with the normal-pull sprite.
	 */
	public enum StatePlayer {
		KEO_BINHTHUONG, KEO_NANG, SUCMANH, BOOM;
	}
	
	// constructor
	public Player(ExtendScene scene) {
		nhanvat_keoBinhThuong = new AnimatedSprite(328, 20, ResourcesManager.nhanvat_keoBinhThuong, Share.buffer);
		scene.attachChild(nhanvat_keoBinhThuong);
		
		nhanvat_keoNang = new AnimatedSprite(328, 20, ResourcesManager.nhanvat_keoNang, Share.buffer);
		nhanvat_keoNang.setVisible(false);
		scene.attachChild(nhanvat_keoNang);
		
		nhanvat_sucManh = new AnimatedSprite(328, 20, ResourcesManager.nhanvat_sucManh, Share.buffer);
		nhanvat_sucManh.setVisible(false);
		scene.attachChild(nhanvat_sucManh);
		
		nhanvat_nemBoom = new AnimatedSprite(328, 20, ResourcesManager.nhanvat_nemboom, Share.buffer);
		nhanvat_nemBoom.setVisible(false);
		scene.attachChild(nhanvat_nemBoom);
	}

	// function change state Player
	public void  ChangeState(long pFrameDurationEach, StatePlayer pState){
		// Most cases hide the other sprites and loop the chosen one at pFrameDurationEach
		// milliseconds per frame.
		switch (pState) {
		case KEO_BINHTHUONG:
			nhanvat_keoNang.setVisible(false);
			nhanvat_sucManh.setVisible(false);
			nhanvat_nemBoom.setVisible(false);
			nhanvat_keoBinhThuong.setVisible(true);
			nhanvat_keoBinhThuong.animate(pFrameDurationEach);
			break;
		case KEO_NANG:
			nhanvat_keoBinhThuong.setVisible(false);
			nhanvat_sucManh.setVisible(false);
			nhanvat_nemBoom.setVisible(false);
			nhanvat_keoNang.setVisible(true);
			nhanvat_keoNang.animate(pFrameDurationEach);
			break;
		// SUCMANH shows the normal-pull sprite frozen on tile 6 rather than the power sprite, and
		// leaves the power sprite's visibility as it was.
		case SUCMANH:
			nhanvat_keoNang.setVisible(false);
			nhanvat_nemBoom.setVisible(false);
			nhanvat_keoBinhThuong.setVisible(true);
			nhanvat_keoBinhThuong.setCurrentTileIndex(6);
			break;
		case BOOM:
			nhanvat_keoBinhThuong.setVisible(false);
			nhanvat_keoNang.setVisible(false);
			nhanvat_sucManh.setVisible(false);
			nhanvat_nemBoom.setVisible(true);
			// A loop count of 0 plays the throw once; the listener below then returns the
			// character to the normal pose.
			nhanvat_nemBoom.animate(pFrameDurationEach, 0, new AnimatedSprite.IAnimationListener() {
				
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
					nhanvat_keoNang.setVisible(false);
					nhanvat_keoNang.stopAnimation();
					
					nhanvat_nemBoom.setVisible(false);
					
					nhanvat_keoBinhThuong.setVisible(true);
					nhanvat_keoBinhThuong.setCurrentTileIndex(0);
				}
			});
			break;

		default:
			break;
		}
	}
	
	// function change CurrentTileIndex Player
		public void  ChangeCurrentTileIndex(int pCurrentTileIndex, StatePlayer pState){
			switch (pState) {
			case KEO_BINHTHUONG:
				nhanvat_keoBinhThuong.setCurrentTileIndex(pCurrentTileIndex);
				break;
			case KEO_NANG:
				nhanvat_keoNang.setCurrentTileIndex(pCurrentTileIndex);
				break;
			case SUCMANH:
				nhanvat_sucManh.setCurrentTileIndex(pCurrentTileIndex);
				break;

			default:
				nhanvat_nemBoom.setCurrentTileIndex(pCurrentTileIndex);
				break;
			}
		}
	
	// function stop Animation
	public void  StopAnimation(StatePlayer pState){
		switch (pState) {
		case KEO_BINHTHUONG:
			nhanvat_keoBinhThuong.setVisible(false);
			nhanvat_keoBinhThuong.stopAnimation();
			nhanvat_keoNang.setVisible(true);
			break;
		case KEO_NANG:
			nhanvat_keoNang.setVisible(false);
			nhanvat_keoNang.stopAnimation();
			nhanvat_keoBinhThuong.setVisible(true);
			break;
		case SUCMANH:
			nhanvat_keoNang.setVisible(false);
			nhanvat_keoNang.stopAnimation();
			nhanvat_keoBinhThuong.setVisible(true);
			break;

		default:
			break;
		}
	}
	
}
