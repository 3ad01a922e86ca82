/*
 * Base for the random generators, holding the java.util.Random they draw from.
 */
package com.selmetra.bstash.random;

import java.util.Random;

abstract public class RandomSource<T> {

	protected Random random;

	public RandomSource() {
		random = new Random();
	}

	/**
	 * Lets several sources share one Random, as CirclePoint does with its IntRange.
	 */
	public RandomSource(Random random) {
		this.random = random;
	}

}
