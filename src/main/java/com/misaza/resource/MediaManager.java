/*
 * Loads sound effects and music from assets into static fields and plays them only when the
 * matching Config flag allows, so Config.initConfig must run before any play call. Effects and
 * drag music follow the sound flag, and other music follows the music flag. Music started here
 * loops until paused. The pause helpers check isPlaying, so a stopped or null track is left alone.
 */
package com.misaza.resource;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;

public class MediaManager {
	public static Music dragMusic, playMusic;
	// Sound
	public static Sound ropeSound, touchSound, winSound, loseSound, boomSound,
			diamondSound, boneSound, goldSound, luckyBagSound,stoneSound,clockSound,mouseSound,buySound,moneySound;
	public static Boolean soundenable = false;

	/**
	 * All effects share one try block, so an IOException on one file leaves that field and every
	 * later one null. The play methods then skip those fields through their null checks.
	 */
	public static void loadSound(SoundManager soundManager, Context context) {
		try {
			touchSound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/touch.ogg");
			winSound = SoundFactory.createSoundFromAsset(soundManager, context,
					"mfx/win.ogg");
			loseSound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/lose.ogg");
			boomSound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/boom.ogg");
			diamondSound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/diamond.ogg");
			goldSound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/gold.ogg");
			boneSound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/bone.ogg");
			luckyBagSound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/luckybag.ogg");
			stoneSound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/stone.ogg");
			ropeSound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/rope.ogg");
			clockSound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/clock.ogg");
			mouseSound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/mouse.ogg");
			buySound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/buy.ogg");
			moneySound = SoundFactory.createSoundFromAsset(soundManager,
					context, "mfx/money.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void PlayMusic(Music music) {
		if (Config.isMusicOn() && music != null) {
			music.play();
			music.setLooping(true);
		}
	}

	public static void playSound(Sound sound) {
		if (Config.isSoundOn() && sound != null) {
			sound.play();
		}
	}

	public static void playDragMusic(Music music) {
		// Drag music is gated by the sound setting rather than the music setting, so turning sound
		// off also silences it.
		if (Config.isSoundOn() && music != null) {
			music.play();
			music.setLooping(true);
		}
	}

	public static void pauseDragMusic(Music music) {
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}

	public static Music bgMusic;

	/**
	 * As in loadSound, a failure on one file leaves that track and the tracks after it null.
	 */
	public static void loadMusic(MusicManager musicManager, Context context) {
		try {
			bgMusic = MusicFactory.createMusicFromAsset(musicManager, context,
					"mfx/bgmusic.ogg");
			dragMusic = MusicFactory.createMusicFromAsset(musicManager, context,
					"mfx/drag.ogg");
			playMusic = MusicFactory.createMusicFromAsset(musicManager, context,
					"mfx/playmusic.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void PauseMusic(Music pMusic) {
		if (pMusic != null && pMusic.isPlaying()) {
			pMusic.pause();
		}
	}

	public static void resumemusic(final Music pMusic) {
		// Nothing resumes right away: this only registers a listener that, each time the track
		// completes, restarts the player and calls resume on the track.
		pMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.start();
				pMusic.resume();
			}
		});

	}
}
