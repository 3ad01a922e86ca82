/*
 * Gives random points on a circle of the given radius around the origin. Each call draws a
 * whole-degree angle with an IntRange and turns it into x = r·sin and y = r·cos, so 0° gives (0,
 * r) and 90° gives (r, 0). Depth is always 1.
 */
package com.selmetra.bstash.random;

import com.selmetra.common.geometry.Bounds;

public class CirclePoint extends RandomSource<Bounds> {

	private float radius;
	@SuppressWarnings("unused")
	private float depth;
	private IntRange angleRange;

	public CirclePoint(float radius) {
		this.radius = radius;

		depth = 1f;

		// Both bounds are inclusive, so 0 and 360 can both come out and give the same point. The
		// IntRange shares this source's Random.
		angleRange = new IntRange(0, 360, random);
	}

	public Bounds nextPoint() {
		double radAngle = Math.toRadians(angleRange.nextValue());
		float x = (float) (radius * Math.sin(radAngle));
		float y = (float) (radius * Math.cos(radAngle));

		return new Bounds(x, y, depth);
	}

	public float getRadius() {
		return radius;
	}
}
