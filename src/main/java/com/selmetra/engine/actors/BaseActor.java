/*
 * A scene2d actor that shows an animation's current frame and can run a callback once when the
 * animation finishes. act advances the animation time and picks the frame, then checks the
 * callback. draw paints that frame with scale and rotation. setAnimation swaps the animation and
 * callback and restarts the time.
 */
package com.selmetra.engine.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.selmetra.common.geometry.Placement;

/**
 * An actor drawing the current frame of an animation, scaled and rotated around its centre. A
 * callback given with the animation runs once, when the animation has finished.
 */
public class BaseActor extends Actor {

    protected TextureRegion region;
    private Animation<TextureRegion> animation;
    private Runnable onSequenceCompleted;
    private float stateTime;

    /**
     * This constructor has no completion callback, so act never reports the end.
     */
    public BaseActor(Vector2 position, Placement size, Animation animation) {
        this(position, size, animation, null);
    }

    public BaseActor(Vector2 position, Placement size, Animation animation, Runnable onSequenceCompleted) {
        setBounds(position.x, position.y, size.width, size.height);
        // The origin is placed at the centre so draw scales and rotates the frame around its
        // middle.
        setOrigin(size.width / 2, size.height / 2);
        setAnimation(animation, onSequenceCompleted);
    }

    public void setAnimation(Animation animation, Runnable onSequenceCompleted) {
        this.animation = animation;
        this.onSequenceCompleted = onSequenceCompleted;
        stateTime = 0;
        // The frame is fetched at once so that a draw before the first act still has a region. A
        // null animation throws here.
        region = this.animation.getKeyFrame(stateTime);
    }

    /** Plays the animation from its first frame. */
    public void start() {
        // Once the callback has run, it is not restored here; only setAnimation can set it again.
        stateTime = 0;
    }

    @Override
    public void act(float delta) {
        stateTime += delta;
        region = animation.getKeyFrame(stateTime);
        if (onSequenceCompleted != null && animation.isAnimationFinished(stateTime)) {
            // The field is cleared before running the callback, so it fires only once. A callback
            // that calls setAnimation with a new callback keeps that new one.
            Runnable callback = onSequenceCompleted;
            onSequenceCompleted = null;
            callback.run();
        }
        // super.act runs the actor's scene2d actions after the frame is updated.
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }

    public Vector2 getPosition() {
        return new Vector2(getX(), getY());
    }

    public Placement getSize() {
        return new Placement(getWidth(), getHeight());
    }

    public Vector2 getCenter() {
        return new Vector2(getX() + getWidth() / 2, getY() + getHeight() / 2);
    }

    /**
     * This converts the centre into the lower-left corner: a 40 by 20 actor centred at (100, 50)
     * is placed at (80, 40).
     */
    public void setCenter(Vector2 center) {
        setPosition(center.x - getWidth() / 2, center.y - getHeight() / 2);
    }
}
