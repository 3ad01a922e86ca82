/*
 * Holds the player's progress in memory as enum-keyed maps: bonus entity counts, consumables,
 * flags, statistics, skin states and achievements. Every map starts empty and iterates in enum
 * declaration order. The add and remove methods only change keys that are already present, so a
 * value has to be set first. save hands the whole object to the PlayerStorage given at
 * construction.
 */
package com.selmetra.bstash.player;

import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.services.Achievement2;
import com.selmetra.bstash.screens.SkinState;
import com.selmetra.bstash.screens.SkinType;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class PlayerData {

	/**
	 * Receives this object on save.
	 */
	private PlayerStorage storage;

	/**
	 * Each map starts empty, so getters return null until a key is set.
	 */
	public PlayerData(PlayerStorage storage) {
		this.storage = storage;
		this.entityCounts = new TreeMap<BonusType, Integer>();
		this.consumables = new TreeMap<Consumable, Integer>();
		this.flags = new TreeMap<Flag, Boolean>();
		this.statistics = new TreeMap<Statistic, Integer>();
		this.skinStates = new TreeMap<SkinType, SkinState>();
		this.achievements = new TreeMap<Achievement2, Boolean>();
	}

	/**
	 * Entities (usually bonuses)
	 */
	private SortedMap<BonusType, Integer> entityCounts;

	/**
	 * Returns the live map, so changes made through it change this object.
	 */
	public Map<BonusType, Integer> getEntityCounts() {
		return entityCounts;
	}

	public void setEntityCount(BonusType key, int value) {
		entityCounts.put(key, value);
	}

	/**
	 * Does nothing for an absent key; e.g. a count of 2 plus 3 stores 5.
	 */
	public void addBonus(BonusType key, int value) {
		if (entityCounts.containsKey(key)) {
			setEntityCount(key, entityCounts.get(key) + value);
		}
	}

	/**
	 * Unlike removeConsumable, there is no floor at zero: a count of 2 minus 5 stores -3. Absent
	 * keys stay unset.
	 */
	public void removeEntityCount(BonusType key, int value) {
		if (entityCounts.containsKey(key)) {
			setEntityCount(key, entityCounts.get(key) - value);
		}
	}

	public Integer getEntityCount(BonusType key) {
		return entityCounts.get(key);
	}

	/**
	 * True as soon as one count above zero is found, and false for an empty map.
	 */
	public boolean hasPositiveEntityCount() {
		boolean ret = false;
		for (Map.Entry<BonusType, Integer> gCount : entityCounts.entrySet()) {
			if (gCount.getValue() > 0) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * Consumables stuff.
	 */
	private SortedMap<Consumable, Integer> consumables;

	public void setConsumable(Consumable key, Integer value) {
		consumables.put(key, value);
	}

	/**
	 * Absent keys stay absent. A negative value subtracts, e.g. 3 plus -5 gives -2, which is
	 * stored as 0.
	 */
	public void addConsumable(Consumable key, int value) {
		if (consumables.containsKey(key)) {
			int sum = consumables.get(key) + value;
			// never let a consumable go below zero
			if (sum < 0) {
				sum = 0;
			}
			consumables.put(key, sum);
		}
	}

	/**
	 * Negates value and reuses addConsumable, so the floor at zero and the absent-key rule both
	 * apply.
	 */
	public void removeConsumable(Consumable key, int value) {
		addConsumable(key, -value);
	}

	public Integer getConsumable(Consumable key) {
		return consumables.get(key);
	}

	/**
	 * Flags stuff.
	 */
	private SortedMap<Flag, Boolean> flags;

	public Boolean getFlag(Flag key) {
		return flags.get(key);
	}

	public void setFlag(Flag key, boolean value) {
		flags.put(key, value);
	}

	/**
	 * The flag must already be set. An unset flag gives null, and unboxing it throws
	 * NullPointerException. Returns the new value.
	 */
	public boolean toggleFlag(Flag key) {
		flags.put(key, !getFlag(key));
		return getFlag(key);
	}

	/**
	 * Statistics stuff.
	 */
	private SortedMap<Statistic, Integer> statistics;

	public Integer getStatistic(Statistic key) {
		return statistics.get(key);
	}

	public void setStatistic(Statistic key, int value) {
		statistics.put(key, value);
	}

	/**
	 * Absent keys are ignored, and sums have no floor.
	 */
	public void addStatistic(Statistic key, int value) {
		if (statistics.containsKey(key)) {
			setStatistic(key, statistics.get(key) + value);

		}
	}

	/**
	 * Counts skins that are unlocked or selected, leaving out the two ORIGINAL skins whatever
	 * their state. Skins never set are not counted.
	 */
	public int countUnlockedSkins() {
		int ret = 0;
		Set<SkinState> states = EnumSet.of(SkinState.UNLOCKED,
				SkinState.SELECTED_A, SkinState.SELECTED_B);
		for (Map.Entry<SkinType, SkinState> s : skinStates.entrySet()) {
			if (s.getKey() != SkinType.ORIGINAL_ORANGE
					&& s.getKey() != SkinType.ORIGINAL_BLUE
					&& states.contains(s.getValue())) {
				ret++;
			}
		}
		return ret;
	}

	/**
	 * Skins stuff.
	 */
	private SortedMap<SkinType, SkinState> skinStates;

	public SkinState getSkinState(SkinType key) {
		return skinStates.get(key);
	}

	/**
	 * Scans in enum order and returns the first skin marked SELECTED_A. setSkinState does not
	 * clear other skins, so if two skins hold SELECTED_A the one declared earlier wins. Throws
	 * when no skin holds it.
	 */
	public SkinType getSelectedSkinA() {
		for (Map.Entry<SkinType, SkinState> e : skinStates.entrySet()) {
			if (e.getValue() == SkinState.SELECTED_A) {
				return e.getKey();
			}
		}
		throw new RuntimeException("No skin for A has been selected.");
	}

	/**
	 * Same scan as getSelectedSkinA, but for SELECTED_B.
	 */
	public SkinType getSelectedSkinB() {
		for (Map.Entry<SkinType, SkinState> e : skinStates.entrySet()) {
			if (e.getValue() == SkinState.SELECTED_B) {
				return e.getKey();
			}
		}
		throw new RuntimeException("No skin for B has been selected.");
	}

	public void setSkinState(SkinType key, SkinState value) {
		skinStates.put(key, value);
	}

	/**
	 * Achievement stuff.
	 */
	private SortedMap<Achievement2, Boolean> achievements;

	/**
	 * Returns null for an achievement never set, and unboxing that null throws
	 * NullPointerException.
	 */
	public Boolean hasAchievement(Achievement2 achievement) {
		return achievements.get(achievement);
	}

	public void setAchievement(Achievement2 achievement, boolean value) {
		achievements.put(achievement, value);
	}

	public void save() {
		storage.savePlayerData(this);
	}
}
