// Stand-in for Play Games' real-time multiplayer API (short name), which the game does not use.
package com.google.android.gms.games.multiplayer.realtime;

public interface a {
}
