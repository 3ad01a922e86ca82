/*
 * Wraps a libGDX Sound so that each play or loop uses full volume, or zero while the player's
 * SOUND_OFF flag is set. The flag is read on every call, so turning sound off affects later plays
 * without rebuilding the effect.
 */
package com.selmetra.bstash.audio;

import com.badlogic.gdx.audio.Sound;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;

public class SoundEffect {
	private String soundName;
	private Sound sound;
	private PlayerData playerData;

	public SoundEffect(String soundName, Sound sound, PlayerData playerData) {
		this.soundName = soundName;
		this.sound = sound;
		this.playerData = playerData;
	}

	public void play() {
		sound.play(currentVolume());
	}

	public void playLooped() {
		sound.loop(currentVolume());
	}

	public void stop() {
		sound.stop();
	}

	/**
	 * Returns 1 when SOUND_OFF is false and 0 when it is true, with no level in between.
	 */
	private float currentVolume() {
		return playerData.getFlag(Flag.SOUND_OFF) ? 0 : 1;
	}

	/**
	 * Only soundName feeds the hash and equality, so two effects with the same name but different
	 * Sound objects count as equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((soundName == null) ? 0 : soundName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SoundEffect other = (SoundEffect) obj;
		if (soundName == null) {
			if (other.soundName != null)
				return false;
		} else if (!soundName.equals(other.soundName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return soundName;
	}
}
