package com.selmetra.bstash.drag;

/**
 * How fast a physics actor blinks as a warning. Each value gives the time of one half blink in
 * seconds; NONE does not blink.
 */
public enum ActionSpeed {
    NONE(0f),
    SLOW(0.5f),
    NORMAL(0.25f),
    FAST(0.1f);

    private final float duration;

    ActionSpeed(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }
}
