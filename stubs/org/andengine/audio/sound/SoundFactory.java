// Stand-in for AndEngine's SoundFactory: the asset must exist; it is not decoded.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
			final String pAssetPath) throws IOException {
		// Only checks that the asset opens; AndEngine loads it into the SoundManager's SoundPool.
		pContext.getAssets().open(pAssetPath).close();
		return new Sound();
	}
}
