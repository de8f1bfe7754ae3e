// Stand-in for AndEngine's MusicFactory: the asset must exist; it is not decoded.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext,
			final String pAssetPath) throws IOException {
		// Only checks that the asset opens, and ignores the manager; AndEngine builds a
		// MediaPlayer from it.
		pContext.getAssets().open(pAssetPath).close();
		return new Music();
	}
}
