package com.pribenia.airfighter.com;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.pribenia.airfighter.GameData;

/**
 * Sounds and the single current music track, all played at the volume the options set (0..1).
 * The sound methods accept null, for keys that have no file.
 */
public class Media {
	public static float volume = 1f;
	private static Music music;

	public static void setVolume(float value) {
		volume = value;
		if (music != null)
			music.setVolume(volume);
	}

	/** Replaces the current track with the named file, without playing it. */
	public static void loadMusic(String fileName) {
		if (music != null) {
			music.stop();
			music.dispose();
		}
		music = Gdx.audio.newMusic(Gdx.files.internal(GameData.PATH_MUSIC + fileName));
	}

	public static void playMusic(boolean loop) {
		if (music != null) {
			music.setLooping(loop);
			music.setVolume(volume);
			music.play();
		}
	}

	public static void stopMusic() {
		if (music != null)
			music.stop();
	}

	public static void pauseMusic() {
		if (music != null)
			music.pause();
	}

	public static void resumeMusic() {
		if (music != null)
			music.play();
	}

	public static Sound loadSound(String fileName) {
		return Gdx.audio.newSound(Gdx.files.internal(GameData.PATH_SFX + fileName));
	}

	public static void playSound(Sound sound) {
		playSound(sound, 1f);
	}

	public static void playSound(Sound sound, float factor) {
		if (sound != null)
			sound.play(factor * volume);
	}

	public static void playSoundLoop(Sound sound) {
		if (sound != null)
			sound.loop(volume);
	}

	public static void stopSound(Sound sound) {
		if (sound != null)
			sound.stop();
	}
}
