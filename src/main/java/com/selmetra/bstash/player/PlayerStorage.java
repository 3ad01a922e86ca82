/*
 * Loads and saves PlayerData; PlayerData.save passes itself to savePlayerData.
 */
package com.selmetra.bstash.player;

public interface PlayerStorage {
	PlayerData getPlayerData();

	void savePlayerData(PlayerData data);
}
