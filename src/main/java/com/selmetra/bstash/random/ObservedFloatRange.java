/*
 * Gives random floats between the low and high values of a RespawnBounds, which are read again on
 * each draw.
 */
package com.selmetra.bstash.random;

import com.selmetra.bstash.respawn.RespawnBounds;

public class ObservedFloatRange extends RandomSource<Float> {

	private RespawnBounds source;
	private FloatRange range;

	public ObservedFloatRange(RespawnBounds source) {
		this.source = source;
		this.range = new FloatRange(source.getLow(), source.getHigh());
	}

	public Float nextValue() {
		// Refreshing the range on every call makes later changes to the bounds apply to the next
		// value.
		range.setRange(source.getLow(), source.getHigh());
		return range.nextValue();
	}
}
