package com.selmetra.bstash.audio;

import com.badlogic.gdx.audio.Music;

/**
 * Sound player for music.
 */
public class SoundPlayer {
	private Music sound;
	private Volume volume;
	private boolean looping;

	/**
	 * Constructor.
	 * 
	 * @param sound
	 *            music.
	 * @param volume
	 *            volume.
	 * @param looping
	 *            is looping
	 */
	public SoundPlayer(Music sound, Volume volume, boolean looping) {
		this.sound = sound;
		this.volume = volume;
		this.looping = looping;
		// Looping and volume are applied once here; later changes go through setVolume.
		this.sound.setLooping(this.looping);
		applyVolume();
	}

	public void play() {
		sound.play();
	}

	public void pause() {
		sound.pause();
	}

	public void stop() {
		sound.stop();
	}

	public void setVolume(Volume volume) {
		// Does not replace the stored volume, so applyVolume restores the constructor's level.
		sound.setVolume(volume.getValue());
	}

	public void applyVolume() {
		setVolume(volume);
	}

	public void release() {
		sound.dispose();
	}
}
