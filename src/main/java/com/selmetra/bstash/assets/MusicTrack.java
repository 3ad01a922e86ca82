/*
 * Keys under which CoreAssets registers and returns its two music tracks.
 */
package com.selmetra.bstash.assets;

import com.selmetra.core.assets.MusicKey;

public enum MusicTrack implements MusicKey {
    MENU_AND_IN_GAME_NORMAL,
    MENU_AND_IN_GAME_FAST
}
