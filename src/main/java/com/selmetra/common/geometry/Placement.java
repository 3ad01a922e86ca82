/*
 * Width and height values for placing things, with x and y mirroring them. The factories keep a
 * source's aspect ratio while fitting one given side. Each alias forwards to scaleToWidth or
 * scaleToHeight unchanged.
 */
package com.selmetra.common.geometry;

/**
 * A width and a height. x and y hold the same two values. The factories keep the shape of a
 * source size and fit it to a given width or height.
 */
public class Placement {

    public final float width;
    public final float height;
    public final float x;
    public final float y;

    public Placement(float width, float height) {
        this.width = width;
        this.height = height;
        // x and y are set from width and height here and, being final, stay equal to them.
        this.x = width;
        this.y = height;
    }

    /**
     * The height is scaled by the same ratio as the width: width 200 with a 400 by 300 source
     * gives 200 by 150. A source width of 0 gives an infinite or NaN height, not an exception,
     * since this is float division.
     */
    public static Placement scaleToWidth(float width, float sourceWidth, float sourceHeight) {
        return new Placement(width, sourceHeight * width / sourceWidth);
    }

    /**
     * The width follows the height's ratio: height 60 with a 400 by 300 source gives 80 by 60.
     */
    public static Placement scaleToHeight(float height, float sourceWidth, float sourceHeight) {
        return new Placement(sourceWidth * height / sourceHeight, height);
    }

    /**
     * This alias and the six below it all return the same result as scaleToWidth.
     */
    public static Placement scaled(float width, float sourceWidth, float sourceHeight) {
        return scaleToWidth(width, sourceWidth, sourceHeight);
    }

    public static Placement scaledToWidth(float width, float sourceWidth, float sourceHeight) {
        return scaleToWidth(width, sourceWidth, sourceHeight);
    }

    public static Placement fromWidth(float width, float sourceWidth, float sourceHeight) {
        return scaleToWidth(width, sourceWidth, sourceHeight);
    }

    public static Placement fitToWidth(float width, float sourceWidth, float sourceHeight) {
        return scaleToWidth(width, sourceWidth, sourceHeight);
    }

    public static Placement fitWidth(float width, float sourceWidth, float sourceHeight) {
        return scaleToWidth(width, sourceWidth, sourceHeight);
    }

    public static Placement fit(float width, float sourceWidth, float sourceHeight) {
        return scaleToWidth(width, sourceWidth, sourceHeight);
    }

    public static Placement of(float width, float sourceWidth, float sourceHeight) {
        return scaleToWidth(width, sourceWidth, sourceHeight);
    }

    public static Placement fitHeight(float height, float sourceWidth, float sourceHeight) {
        return scaleToHeight(height, sourceWidth, sourceHeight);
    }

    public static Placement fitByHeight(float height, float sourceWidth, float sourceHeight) {
        return scaleToHeight(height, sourceWidth, sourceHeight);
    }

    public static Placement scaledToHeight(float height, float sourceWidth, float sourceHeight) {
        return scaleToHeight(height, sourceWidth, sourceHeight);
    }
}
