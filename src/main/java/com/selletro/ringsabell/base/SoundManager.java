package com.selletro.ringsabell.base;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays the short game sounds through a SoundPool and one music track through a MediaPlayer.
 * init must run once before getInstance is used.
 */
public class SoundManager {
	public enum Sound {
		SOUND_BUTTON_CLICK(R.raw.snd_button_click),
		SOUND_GET_READY(R.raw.snd_get_ready),
		SOUND_FAILED(R.raw.snd_failed),
		SOUND_GUESSED(R.raw.snd_guessed),
		SOUND_MATCH_UPDATE(R.raw.snd_match_update);

		private final int resId;

		Sound(int resId) {
			this.resId = resId;
		}
	}

	private static SoundManager instance;

	private Context context;
	private SoundPool soundPool;
	/**
	 * Holds one pool id for every Sound value, all loaded in the constructor, so playSound never
	 * looks up a missing key.
	 */
	private HashMap<Sound, Integer> soundIds = new HashMap<Sound, Integer>();
	private MediaPlayer music;

	private SoundManager(Context context) {
		this.context = context;
		// At most four pool sounds play at once, on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (Sound sound : Sound.values()) {
			soundIds.put(sound, soundPool.load(context, sound.resId, 1));
		}
	}

	public static void init(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton never holds on to an activity.
			instance = new SoundManager(context.getApplicationContext());
		}
	}

	public static SoundManager getInstance() {
		return instance;
	}

	public void playSound(Sound sound) {
		soundPool.play(soundIds.get(sound), 1f, 1f, 0, 0, 1f);
	}

	public void playMusic(int resId) {
		// Only one track plays at a time; the previous player is released before the new one is
		// created.
		stopAll();
		// create returns null when the track cannot be opened; the game then goes on silently.
		music = MediaPlayer.create(context, resId);
		if (music != null) {
			music.start();
		}
	}

	public void stopAll() {
		// Pauses the sounds playing now; the loaded samples stay and can be played again later.
		soundPool.autoPause();
		if (music != null) {
			music.release();
			music = null;
		}
	}
}
