/*
 * Gives uniform random integers with both bounds inclusive, optionally drawing from a shared
 * Random.
 */
package com.selmetra.bstash.random;

import java.util.Random;

public class IntRange extends RandomSource<Integer> {

	private int minValue;
	private int maxValue;

	public IntRange(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public IntRange(int minValue, int maxValue, Random random) {
		super(random);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public Integer nextValue() {
		// Adding 1 makes max reachable: 0 to 360 calls nextInt(361), which gives 0 to 360. If max
		// is below min, the bound is 0 or less and nextInt throws.
		return random.nextInt(maxValue - minValue + 1) + minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
}
