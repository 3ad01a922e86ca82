// Stand-in for Play Games' Achievement: an achievement id and its state.
package com.google.android.gms.games.achievement;

public final class Achievement {
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;

    private final String achievementId;
    private final int state;

    public Achievement(String achievementId, int state) {
        this.achievementId = achievementId;
        this.state = state;
    }

    /** The achievement id. */
    public String b() {
        return achievementId;
    }

    /** The state. */
    public int k() {
        return state;
    }
}
