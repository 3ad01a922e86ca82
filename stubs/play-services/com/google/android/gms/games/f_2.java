// Stand-in for a Play Games API interface (short name) that the game does not use.
package com.google.android.gms.games;

public interface f_2 {
}
