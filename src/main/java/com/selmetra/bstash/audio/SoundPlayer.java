/*
 * Wraps a libGDX Music track. The constructor sets the track's looping mode and applies the given
 * Volume's gain. play, pause and stop pass straight through, and release disposes the track.
 */
package com.selmetra.bstash.audio;

import com.badlogic.gdx.audio.Music;

/**
 * Sound player for music.
 */
public class SoundPlayer {
	private Music music;
	private Volume volume;
	private boolean looping;

	/**
	 * Constructor.
	 * 
	 * @param music
	 *            music.
	 * @param volume
	 *            volume.
	 * @param looping
	 *            is looping
	 */
	public SoundPlayer(Music music, Volume volume, boolean looping) {
		this.music = music;
		this.volume = volume;
		this.looping = looping;
		this.music.setLooping(this.looping);
		applyVolume();
	}

	public void play() {
		music.play();
	}

	public void pause() {
		music.pause();
	}

	public void stop() {
		music.stop();
	}

	/**
	 * Sets the gain from the argument without replacing the stored volume, so a later applyVolume
	 * goes back to the constructor's level.
	 */
	public void setVolume(Volume volume) {
		music.setVolume(volume.getValue());
	}

	public void applyVolume() {
		setVolume(volume);
	}

	public void release() {
		music.dispose();
	}
}
