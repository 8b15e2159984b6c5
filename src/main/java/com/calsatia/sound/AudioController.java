/*
 * Plays background music through one MediaPlayer and short effects through a SoundPool, and keeps
 * a music-off flag in the "audio" preferences. The player sits in a static field, so the static
 * stopMusic works from any screen without the controller, and playMusic releases any old player
 * before it makes the next.
 */
package com.calsatia.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.IOException;

/**
 * The game's music and sound effects, from assets/sounds: music.wav, and N.wav for effect N. One
 * controller serves every screen. The music switch is a setting, so it holds after a restart.
 */
public class AudioController {

	private static final String SOUNDS = "sounds/";
	private static final String MUSIC = "music.wav";
	private static final String MUTE_MUSIC = "muteMusic";
	/**
	 * Effect numbers that get loaded; each maps to an asset, e.g. 7 to sounds/7.wav.
	 */
	private static final int[] EFFECTS = { 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18 };

	private static AudioController instance;
	private static MediaPlayer music;

	private final Context context;
	private final SharedPreferences settings;
	private final SoundPool soundPool;
	private final SparseIntArray soundIds = new SparseIntArray();

	private AudioController(Context context) {
		this.context = context;
		settings = context.getSharedPreferences("audio", Context.MODE_PRIVATE);
		// Up to 4 effects can sound at the same time.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int effect : EFFECTS) {
			try {
				AssetFileDescriptor afd = context.getAssets().openFd(SOUNDS + effect + ".wav");
				soundIds.put(effect, soundPool.load(afd, 1));
				afd.close();
			} catch (IOException e) {
				Log.w("AudioController", "Open sound " + effect + " error");
			}
		}
	}

	public static synchronized AudioController getInstance(Context context) {
		if (instance == null)
			instance = new AudioController(context.getApplicationContext());
		return instance;
	}

	public boolean isMuteMusic() {
		return settings.getBoolean(MUTE_MUSIC, false);
	}

	public void muteMusic(boolean mute) {
		// Unmuting only stores the flag; starting the music again is left to the caller.
		settings.edit().putBoolean(MUTE_MUSIC, mute).commit();
		if (mute)
			stopMusic();
	}

	/**
	 * Plays the asset of that name in assets/sounds, or the game's own music when name is null.
	 */
	public void playMusic(String name, boolean loop) {
		stopMusic();
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(SOUNDS + (name != null ? name : MUSIC));
			music = new MediaPlayer();
			music.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			music.setLooping(loop);
			music.prepare();
			music.start();
		} catch (IOException e) {
			Log.w("AudioController", "Open music error");
		}
	}

	public static void stopMusic() {
		if (music != null) {
			music.release();
			music = null;
		}
	}

	public void playSound(int sound, boolean loop) {
		// A loop of -1 repeats until stopped and 0 plays once; an effect number that wasn't loaded
		// gives SparseIntArray's default id 0.
		soundPool.play(soundIds.get(sound), 1, 1, 1, loop ? -1 : 0, 1);
	}
}
