package com.selmetra.bstash.player2;

/**
 * PlayerData.save() hands itself to savePlayerData to persist its current state.
 */
public interface PlayerStorage {
	PlayerData getPlayerData();

	void savePlayerData(PlayerData data);
}
