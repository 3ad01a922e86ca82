package com.selmetra.bstash.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.selmetra.bstash.assets.InventoryBoxLoader;
import com.selmetra.engine.actors.TexturedActor;
import com.selmetra.common.geometry.Placement;

/**
 * A textured block with a single static Box2D fixture. The setVisible call switches it between static
 * and kinematic.
 */
public class Wall extends TexturedActor {

    private Body body;

    public Wall(Vector2 position, Placement size, InventoryBoxLoader inventoryBoxLoader) {
        super(position, size, inventoryBoxLoader.getInventoryBoxTexture());
    }

    public void createBody(World world) {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(getWidth() / 2, getHeight() / 2);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        // Box2D places a body by its center, so half of getWidth() and getHeight() is added to getX() and getY().
        bodyDef.position.x = getX() + getWidth() / 2;
        bodyDef.position.y = getY() + getHeight() / 2;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.friction = 0;
        fixtureDef.restitution = 1;
        fixtureDef.shape = shape;
        fixtureDef.filter.groupIndex = 1;
        body.createFixture(fixtureDef);

        shape.dispose();
    }

    /**
     * Requires createBody to have run, because it replaces the filter of the first fixture. true
     * gives a static body with filter groupIndex = 1; false gives a kinematic body with groupIndex = -1.
     */
    @Override
    public void setVisible(boolean visible) {
        Fixture fixture = body.getFixtureList().get(0);
        Filter filter = new Filter();
        if (visible) {
            body.setType(BodyDef.BodyType.StaticBody);
            filter.groupIndex = 1;
        } else {
            body.setType(BodyDef.BodyType.KinematicBody);
            filter.groupIndex = -1;
        }
        fixture.setFilterData(filter);
        super.setVisible(visible);
    }
}
