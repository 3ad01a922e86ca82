/*
 * Three volume levels, each holding a gain from 0.25 to 1.0.
 */
package com.selmetra.bstash.audio;

public enum Volume {
	LOW(0.25f), NORMAL(0.5f), HIGH(1.0f);

	private float value;

	private Volume(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}
}
