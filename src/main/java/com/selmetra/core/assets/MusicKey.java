/*
 * Marker type for the keys under which MusicRegistry stores tracks.
 */
package com.selmetra.core.assets;

public interface MusicKey {
}
