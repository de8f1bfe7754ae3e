// Stand-in for AndEngine's Sound: a sound effect from the assets; no audio device is used, so
// playing it has no effect.
package org.andengine.audio.sound;

public class Sound {
	public void play() {
	}
}
