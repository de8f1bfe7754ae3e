// Stand-in for AndEngine's AnimatedSprite: steps through its tiles by frame durations on each
// update, looping forever or a given number of extra times (0 plays once), with a listener.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	public static final int LOOP_CONTINUOUS = -1;

	private long[] mFrameDurations;
	private int mLoopCount;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private boolean mAnimationStartedFired;
	private long mAnimationProgress;
	private long mAnimationDuration;
	private int mLoopsFinished;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long pFrameDurationEach) {
		animate(pFrameDurationEach, LOOP_CONTINUOUS, null);
	}

	public void animate(final long[] pFrameDurations) {
		animate(pFrameDurations, LOOP_CONTINUOUS, null);
	}

	public void animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final long[] frameDurations = new long[getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		animate(frameDurations, pLoopCount, pAnimationListener);
	}

	private void animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pAnimationListener) {
		if (pFrameDurations.length > getTileCount()) {
			throw new IllegalArgumentException("More frame durations than tiles");
		}
		mFrameDurations = pFrameDurations.clone();
		mLoopCount = pLoopCount;
		mAnimationListener = pAnimationListener;
		mAnimationDuration = 0;
		for (long duration : mFrameDurations) {
			mAnimationDuration += duration;
		}
		mAnimationProgress = 0;
		mLoopsFinished = 0;
		mAnimationStartedFired = false;
		mAnimationRunning = true;
		setCurrentTileIndex(0);
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		final IAnimationListener listener = mAnimationListener;
		if (!mAnimationStartedFired) {
			mAnimationStartedFired = true;
			if (listener != null) {
				listener.onAnimationStarted(this, mLoopCount);
			}
		}
		// Each update is rounded to whole milliseconds here, so an update shorter than 0.5 ms adds
		// nothing; AndEngine keeps this progress in nanoseconds.
		mAnimationProgress += Math.round(pSecondsElapsed * 1000);
		final int oldFrame = getCurrentTileIndex();
		if (mLoopCount != LOOP_CONTINUOUS && mAnimationProgress >= mAnimationDuration * (mLoopCount + 1)) {
			mAnimationRunning = false;
			setCurrentTileIndex(mFrameDurations.length - 1);
			if (listener != null) {
				if (oldFrame != mFrameDurations.length - 1) {
					listener.onAnimationFrameChanged(this, oldFrame, mFrameDurations.length - 1);
				}
				listener.onAnimationFinished(this);
			}
			return;
		}
		final int loops = (int) (mAnimationProgress / mAnimationDuration);
		if (loops > mLoopsFinished) {
			mLoopsFinished = loops;
			if (listener != null) {
				listener.onAnimationLoopFinished(this, mLoopCount - loops, mLoopCount);
			}
		}
		long time = mAnimationProgress % mAnimationDuration;
		int frame = 0;
		while (time >= mFrameDurations[frame]) {
			time -= mFrameDurations[frame];
			frame++;
		}
		if (frame != oldFrame) {
			setCurrentTileIndex(frame);
			if (listener != null) {
				listener.onAnimationFrameChanged(this, oldFrame, frame);
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
