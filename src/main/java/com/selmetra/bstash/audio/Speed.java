/*
 * Three playback speed levels, with no attached data.
 */
package com.selmetra.bstash.audio;

public enum Speed {
	SLOW, NORMAL, FAST;
}
