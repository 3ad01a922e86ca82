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
 * A textured block with a single static Box2D fixture. The flip call switches it between static
 * and kinematic.
 */
public class Wall extends TexturedActor {

    private Body body;

    public Wall(Vector2 size, Placement placement, InventoryBoxLoader inventoryBoxLoader) {
        super(size, placement, inventoryBoxLoader.getInventoryBoxTexture());
    }

    public void createBody(World world) {
        PolygonShape shape = new PolygonShape();
        shape.a(k() / 2, l() / 2);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        // Box2D places a body by its center, so half of k() and l() is added to i() and j().
        bodyDef.b.x = i() + k() / 2;
        bodyDef.b.y = j() + l() / 2;
        body = world.a(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.b = 0;
        fixtureDef.c = 1;
        fixtureDef.shape = shape;
        fixtureDef.filter.c = 1;
        body.a(fixtureDef);

        shape.c();
    }

    /**
     * Requires createBody to have run, because it replaces the filter of the first fixture. true
     * gives a static body with filter c = 1; false gives a kinematic body with c = -1.
     */
    @Override
    public void a(boolean horizontalFlip) {
        Fixture fixture = (Fixture) body.h().a(0);
        Filter filter = new Filter();
        if (horizontalFlip) {
            body.a(BodyDef.BodyType.StaticBody);
            filter.c = 1;
        } else {
            body.a(BodyDef.BodyType.KinematicBody);
            filter.c = -1;
        }
        fixture.a(filter);
        super.a(horizontalFlip);
    }
}
