/*
 * Checks StatsCounter's counts directly, with no game running. A mix-up becomes due once both
 * kinds of collectible have spawned. A malus type counts as all activated when its activations
 * match its spawns, and activated bonuses are summed.
 */
package com.selmetra.bstash.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.bonus.MalusType;
import com.selmetra.bstash.collectible.ContainerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsCounterTest
{
	@Test
	public void countsTellMixUpMalusesActivatedAndBonusesUsed()
	{
		GameStart.logOnly();
		StatsCounter stats = new StatsCounter();
		// On a fresh counter no mix-up is due, a type with nothing spawned counts as all
		// activated, and no bonuses are counted.
		assertFalse(stats.shouldMixUp());
		assertTrue(stats.allMalusesActivated(MalusType.SWITCH_CONTAINERS));
		assertEquals(0, stats.getTotalActivatedBonuses());

		// Two A spawns aren't enough; one B makes both kinds present.
		stats.recordSpawnedCollectible(ContainerType.A);
		stats.recordSpawnedCollectible(ContainerType.A);
		assertFalse(stats.shouldMixUp());
		stats.recordSpawnedCollectible(ContainerType.B);
		assertTrue(stats.shouldMixUp());

		stats.recordSpawnedMalus(MalusType.SWITCH_CONTAINERS);
		stats.recordSpawnedMalus(MalusType.SWITCH_CONTAINERS);
		// Two spawned against one activated gives false, while FASTER_COLLECTIBLE_DEATH with 0 of
		// 0 gives true.
		stats.recordActivatedMalus(MalusType.SWITCH_CONTAINERS);
		assertFalse(stats.allMalusesActivated(MalusType.SWITCH_CONTAINERS));
		assertTrue(stats.allMalusesActivated(MalusType.FASTER_COLLECTIBLE_DEATH));
		stats.recordActivatedMalus(MalusType.SWITCH_CONTAINERS);
		assertTrue(stats.allMalusesActivated(MalusType.SWITCH_CONTAINERS));

		stats.recordActivatedBonus(BonusType.FREEZE);
		stats.recordActivatedBonus(BonusType.FREEZE);
		stats.recordActivatedBonus(BonusType.ATTRACT);
		// Repeats count: 2 FREEZE plus 1 ATTRACT gives 3.
		assertEquals(3, stats.getTotalActivatedBonuses());
	}
}
