/*
 * A scene2d group that paints one texture region across its bounds and then draws its children
 * over it. containsPoint tests a point against the unscaled, unrotated rectangle in parent
 * coordinates.
 */
package com.selmetra.engine.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.selmetra.common.geometry.Placement;

/**
 * A group drawing one texture region over its bounds, below its children.
 */
public class TexturedActor extends Group {

    private TextureRegion region;

    public TexturedActor(Vector2 position, Placement size, TextureRegion region) {
        this.region = region;
        setBounds(position.x, position.y, size.width, size.height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
        // The children are drawn after the region, so they appear on top of it.
        super.draw(batch, parentAlpha);
    }

    public Vector2 getPosition() {
        return new Vector2(getX(), getY());
    }

    public Vector2 getCenter() {
        return new Vector2(getX() + getWidth() / 2, getY() + getHeight() / 2);
    }

    /**
     * The edges count as inside: with x 0 and width 10, the point x 10 is contained. Scale and
     * rotation are not considered.
     */
    public boolean containsPoint(float x, float y) {
        return x >= getX() && x <= getX() + getWidth() && y >= getY() && y <= getY() + getHeight();
    }
}
