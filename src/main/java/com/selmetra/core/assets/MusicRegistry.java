/*
 * Stores music tracks by key. Adding a key again replaces its track, and get returns null for a
 * key never added.
 */
package com.selmetra.core.assets;

import com.badlogic.gdx.audio.Music;

import java.util.HashMap;
import java.util.Map;

public class MusicRegistry {
    private Map<MusicKey, Music> tracks = new HashMap<MusicKey, Music>();

    public void add(MusicKey key, Music music) {
        tracks.put(key, music);
    }

    public Music get(MusicKey key) {
        return tracks.get(key);
    }
}
