// Stand-in for AndEngine's Music: a track from the assets that keeps its playing state; no audio
// device is used.
package org.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
	private boolean mPlaying;
	private boolean mLooping;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;

	public boolean isPlaying() { return mPlaying; }

	public void play() { mPlaying = true; }

	public void pause() { mPlaying = false; }

	public void resume() { mPlaying = true; }

	public void setLooping(final boolean pLooping) { mLooping = pLooping; }

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener pOnCompletionListener) {
		mOnCompletionListener = pOnCompletionListener;
	}
}
