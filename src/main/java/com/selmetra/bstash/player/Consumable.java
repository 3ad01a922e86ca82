/*
 * Kinds of consumable counted per player in PlayerData; getInitialValue returns 0 for each.
 */
package com.selmetra.bstash.player;

public enum Consumable {
	CURRENCY,
	FASTFORWARD,
	SECOND_CHANCE;

	public int getInitialValue() {
		return 0;
	}
}
