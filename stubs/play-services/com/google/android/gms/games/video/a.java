// Stand-in for Play Games' videos API (short name), which the game does not use.
package com.google.android.gms.games.video;

public interface a {
}
