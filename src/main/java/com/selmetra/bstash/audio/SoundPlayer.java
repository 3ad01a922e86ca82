package com.selmetra.bstash.audio;

import com.badlogic.gdx.b.a;

/**
 * Sound player for music.
 */
public class SoundPlayer {
	private a sound;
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
	public SoundPlayer(a sound, Volume volume, boolean looping) {
		this.sound = sound;
		this.volume = volume;
		this.looping = looping;
		// Looping and volume are applied once here; later changes go through setVolume.
		this.sound.a(this.looping);
		applyVolume();
	}

	public void play() {
		sound.a();
	}

	public void pause() {
		sound.b();
	}

	public void stop() {
		sound.c();
	}

	public void setVolume(Volume volume) {
		// Does not replace the stored volume, so applyVolume restores the constructor's level.
		sound.a(volume.getValue());
	}

	public void applyVolume() {
		setVolume(volume);
	}

	public void release() {
		sound.d();
	}
}
