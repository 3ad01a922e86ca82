/*
 * Holds a low and a high value that move by a fixed step on each stepLow or stepHigh call and are
 * clamped to their own limits. RespawnSpawner passes this object to its delay range and steps both
 * bounds after every batch, so the delay window can narrow as play goes on. fixed uses zero steps
 * and equal limits, so its values never move.
 */
package com.selmetra.bstash.respawn;

import com.badlogic.gdx.Gdx;

public class RespawnBounds {

    private float low;
    private float high;
    private float lowStep;
    private float highStep;
    private float lowMin;
    private float lowMax;
    private float highMin;
    private float highMax;

    private RespawnBounds(float low, float high, float lowStep, float highStep, float lowMin, float lowMax,
                          float highMin, float highMax) {

        this.low = low;
        this.high = high;
        this.lowStep = lowStep;
        this.highStep = highStep;
        this.lowMin = lowMin;
        this.lowMax = lowMax;
        this.highMin = highMin;
        this.highMax = highMax;
    }

    public void stepHigh() {
        // The clamp after the add keeps high within [highMin, highMax] whatever the sign of the
        // step. ranged sets highMax to the starting high, so a positive argument, once negated,
        // walks high down to highMin and holds it there. High 5, step argument 1 and minHigh 3
        // give 4, 3, 3.
        high += highStep;
        if (high < highMin)
            high = highMin;
        if (high > highMax)
            high = highMax;
        // A negative step logs "Decreasing". A zero step, as from fixed, logs "Increasing" even
        // though the value does not change.
        Gdx.app.log(getClass().getSimpleName(), String.format("[RESPAWN] %s high bound to %f",
                highStep < 0 ? "Decreasing" : "Increasing", high));
    }

    public void stepLow() {
        low += lowStep;
        if (low < lowMin)
            low = lowMin;
        if (low > lowMax)
            low = lowMax;
        Gdx.app.log(getClass().getSimpleName(), String.format("[RESPAWN] %s low bound to %f",
                lowStep < 0 ? "Decreasing" : "Increasing", low));
    }

    public float getLow() {
        return low;
    }

    public float getHigh() {
        return high;
    }

    public static RespawnBounds fixed(float low, float high) {
        // Zero steps and a minimum equal to the maximum for each bound pin low and high in place,
        // so stepping only logs them again.
        return new RespawnBounds(low, high, 0, 0, low, low, high, high);
    }

    /**
     * The steps are negated, so positive steps shrink the bounds. Low is held within [minLow, low]
     * and high within [minHigh, high]. Low 3, step 0.5 and minLow 1 give 3, 2.5, 2, 1.5, 1, 1.
     */
    public static RespawnBounds ranged(float low, float high, float lowStep, float highStep, float minLow, float minHigh) {
        return new RespawnBounds(low, high, -lowStep, -highStep, minLow, low, minHigh, high);
    }
}
