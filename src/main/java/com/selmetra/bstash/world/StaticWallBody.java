package com.selmetra.bstash.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.selmetra.common.geometry.Placement;

/**
 * Builds one static box body in the given world and keeps no reference to it, so the world alone
 * holds the body.
 */
public class StaticWallBody {

	public StaticWallBody(Placement placement, Vector2 position, World world,
			float restitution, int groupIndex) {
		// Create the polygon shape
		PolygonShape polygon = new PolygonShape();
		// Box2D setAsBox takes half extents, so a placement of 2 by 1 gives a box 4 wide and 2
		// high.
		polygon.setAsBox(placement.width, placement.height);

		// Give the shape a physical fixture
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.friction = 0;
		fixtureDef.restitution = restitution;
		// The cast keeps only the low 16 bits, so a groupIndex outside -32768..32767 wraps.
		fixtureDef.filter.groupIndex = (short) groupIndex;
		fixtureDef.shape = polygon;

		// Create the physical body
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.x = position.x;
		bodyDef.position.y = position.y;
		world.createBody(bodyDef).createFixture(fixtureDef);

		polygon.dispose();
	}

}
