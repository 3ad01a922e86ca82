/*
 * Counters and scores kept per player in PlayerData as integers; getInitialValue returns 0 for
 * each.
 */
package com.selmetra.bstash.player;

public enum Statistic {
	NUMBER_OF_SCORES_HIGHER_THAN_FASTFORWARD_THRESHOLD,
	BEST_SCORE,
	NUMBER_OF_GAMES_PLAYED_SINCE_LAST_RATE_APP_SUGGEST,
	NUMBER_OF_GAMES_PLAYED_SINCE_LAST_INTERSTITIAL_AD;

	public int getInitialValue() {
		return 0;
	}
}
