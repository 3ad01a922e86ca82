/*
 * Picks a uniformly random constant from an enum class or from a given array.
 */
package com.selmetra.bstash.random;

public class EnumRandom<E extends Enum<?>> extends RandomSource<Enum<?>> {

	
	private E[] values;

	public EnumRandom(Class<E> tClass) {
		values = tClass.getEnumConstants();
	}
	public EnumRandom(E[] constants) {
		values = constants;
	}

	public E nextValue() {
		// An empty array makes nextInt(0) throw IllegalArgumentException.
		return values[random.nextInt(values.length)];
	}

	
}
