/*
 * Gives uniform random floats between a lower and an upper bound that can be changed later.
 */
package com.selmetra.bstash.random;

public class FloatRange extends RandomSource<Float> {

	private float minValue;
	private float maxValue;

	public FloatRange(float minValue, float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public Float nextValue() {
		// nextFloat lies in [0, 1), so results lie in [min, max); e.g. for 2 to 6, a draw of 0.5
		// gives 4.
		return minValue + (maxValue - minValue) * random.nextFloat();
	}

	public void setRange(float minValue, float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
}
