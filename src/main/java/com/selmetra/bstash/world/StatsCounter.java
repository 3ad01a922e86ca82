/*
 * Per-run tallies of spawned and activated maluses, activated bonuses and spawned collectibles per
 * container type, each held in a map keyed by enum constant. The constructor puts a zero for every
 * constant, so the record and get methods can unbox without checks, and each record call logs its
 * whole map. GameController reads allMalusesActivated and getTotalActivatedBonuses through the
 * world's tracker for achievements.
 */
package com.selmetra.bstash.world;

import com.badlogic.gdx.Gdx;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.bonus.MalusType;
import com.selmetra.bstash.collectible.ContainerType;

import java.util.HashMap;
import java.util.Map;

public class StatsCounter {

	private Map<MalusType, Integer> spawnedMaluses;
	private Map<MalusType, Integer> activatedMaluses;
	private Map<BonusType, Integer> activatedBonuses;
	private Map<ContainerType, Integer> spawnedCollectibles;

	public StatsCounter() {
		this.spawnedMaluses = new HashMap<MalusType, Integer>();
		this.activatedMaluses = new HashMap<MalusType, Integer>();
		this.activatedBonuses = new HashMap<BonusType, Integer>();
		this.spawnedCollectibles = new HashMap<ContainerType, Integer>();
		for (MalusType malus : MalusType.values()) {
			spawnedMaluses.put(malus, 0);
			activatedMaluses.put(malus, 0);
		}
		for (BonusType bonus : BonusType.values()) {
			activatedBonuses.put(bonus, 0);
		}
		for (ContainerType type : ContainerType.values()) {
			spawnedCollectibles.put(type, 0);
		}
	}

	public void recordSpawnedMalus(MalusType malus) {
		// A null malus has no entry, so unboxing the missing value throws NullPointerException;
		// every enum constant works because all were put at zero.
		spawnedMaluses.put(malus, spawnedMaluses.get(malus) + 1);
		Gdx.app.log(getClass().getSimpleName(),
				String.format("Number of spawned maluses : %s", spawnedMaluses
						.toString()));
	}

	public void recordActivatedMalus(MalusType malus) {
		activatedMaluses.put(malus, activatedMaluses.get(malus) + 1);
		Gdx.app.log(getClass().getSimpleName(),
				String.format("Number of activated maluses : %s",
						activatedMaluses.toString()));
	}

	public void recordActivatedBonus(BonusType bonus) {
		activatedBonuses.put(bonus, activatedBonuses.get(bonus) + 1);
		Gdx.app.log(getClass().getSimpleName(),
				String.format("Number of activated bonuses : %s",
						activatedBonuses.toString()));
	}

	public void recordSpawnedCollectible(ContainerType containerType) {
		spawnedCollectibles.put(containerType,
				spawnedCollectibles.get(containerType) + 1);
		Gdx.app.log(getClass().getSimpleName(),
				String.format("Number of spawned collectibles : %s",
						spawnedCollectibles.toString()));
	}

	public int getSpawnedMaluses(MalusType malus) {
		return spawnedMaluses.get(malus);
	}

	public int getActivatedMaluses(MalusType malus) {
		return activatedMaluses.get(malus);
	}

	/**
	 * True when the counts are equal, which includes 0 and 0 when none were spawned; 3 spawned and
	 * 2 activated gives false.
	 */
	public boolean allMalusesActivated(MalusType malus) {
		return getActivatedMaluses(malus) == getSpawnedMaluses(malus);
	}

	/**
	 * Sums across every bonus type; with all counts at zero the total stays 0.
	 */
	public int getTotalActivatedBonuses() {
		int total = 0;
		for (int amount : activatedBonuses.values()) {
			total = amount + total;
		}
		return total;
	}

	/**
	 * True only once every container type has spawned at least once; counts 3 and 0 give false,
	 * and the loop checks each entry without stopping early.
	 */
	public boolean shouldMixUp() {
		boolean allSpawned = true;
		for (int amount : spawnedCollectibles.values()) {
			allSpawned &= amount > 0;
		}
		return allSpawned;
	}

}
