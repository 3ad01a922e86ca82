package com.selmetra.common.geometry;

/**
 * A direction and length along x and y, with a depth.
 */
public class Bounds {

    public final float x;
    public final float y;
    public final float depth;

    public Bounds(float x, float y, float depth) {
        this.x = x;
        this.y = y;
        this.depth = depth;
    }

    public Bounds(float x, float y) {
        this(x, y, 0f);
    }
}
