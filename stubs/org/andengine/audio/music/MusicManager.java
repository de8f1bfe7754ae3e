// Stand-in for AndEngine's MusicManager: nothing is played aloud, so it holds nothing.
package org.andengine.audio.music;

public class MusicManager {
}
