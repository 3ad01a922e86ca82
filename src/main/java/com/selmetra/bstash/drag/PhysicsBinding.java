package com.selmetra.bstash.drag;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

/**
 * The body and fixture definitions a physics actor's body is built from.
 */
public class PhysicsBinding {

    public final BodyDef bodyDef;
    public final FixtureDef fixtureDef;

    public PhysicsBinding(BodyDef bodyDef, FixtureDef fixtureDef) {
        this.bodyDef = bodyDef;
        this.fixtureDef = fixtureDef;
    }
}
