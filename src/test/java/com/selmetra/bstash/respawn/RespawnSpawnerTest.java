/*
 * Unit tests of the respawn spawner and its bounds, run under Robolectric after
 * GameStart.logOnly(). The first test steps ranged bounds down to their floors and checks that
 * fixed bounds never move. The second builds a spawner with three entry zones and checks the first
 * batch's delay, placement, velocity and spin. It then advances the spawner and samples 100
 * batches to see the delays reach the floor range and the batch size reach 5.
 */
package com.selmetra.bstash.respawn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.collectible.ContainerType;
import com.selmetra.common.geometry.Placement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RespawnSpawnerTest
{
	@Test
	public void rangedBoundsShrinkByTheirStepsDownToTheirLimitsAndFixedOnesStay()
	{
		GameStart.logOnly();
		// Low 2 and high 3 step by 0.5 down to floors of 1 and 1.8. One step gives 1.5 and 2.5.
		// Two more steps would give 0.5 and 1.5, but they stop at 1 and 1.8.
		RespawnBounds ranged = RespawnBounds.ranged(2, 3, 0.5f, 0.5f, 1, 1.8f);
		ranged.stepLow();
		ranged.stepHigh();
		assertEquals(1.5f, ranged.getLow(), 0);
		assertEquals(2.5f, ranged.getHigh(), 0);
		for (int step = 0; step < 2; step++)
		{
			ranged.stepLow();
			ranged.stepHigh();
		}
		assertEquals(1, ranged.getLow(), 0);
		assertEquals(1.8f, ranged.getHigh(), 0);

		RespawnBounds fixed = RespawnBounds.fixed(20, 30);
		fixed.stepLow();
		fixed.stepHigh();
		assertEquals(20, fixed.getLow(), 0);
		assertEquals(30, fixed.getHigh(), 0);
	}

	@Test
	public void batchesComeInFromTheirZoneGrowToTheMaximumAndComeSooner()
	{
		GameStart.logOnly();
		// The arguments used by the checks below are a stage of 100 by 56, an actor of 10 by 10, a
		// speed of 15, delays from 2 to 3 stepping down by 0.01 and 0.03 toward 1 and 1.8, and a
		// batch size of at most 5.
		RespawnSpawner<ContainerType> spawner = new RespawnSpawner<>(ContainerType.class,
				new RespawnZone[] { RespawnZone.LEFT, RespawnZone.RIGHT, RespawnZone.TOP }, new Placement(100, 56),
				new Placement(10, 10), 15, RespawnBounds.ranged(2, 3, 0.01f, 0.03f, 1, 1.8f), 0.15f, 5);

		ActorBatch<ContainerType> batch = spawner.nextBatch();
		assertTrue(batch.getDelay() >= 2 && batch.getDelay() < 3);
		int count = 0;
		for (SpawnedActor<ContainerType> actor : batch)
		{
			count++;
			float x = actor.getPosition().x, y = actor.getPosition().y;
			// Left entries start one width off screen at x -10 moving right at 15, and right
			// entries start at x 100 moving left. Both keep y from 28 (half of 56) to 46 (56 minus
			// the height of 10). Top entries start at y 56 moving down, with x from 0 to 90.
			if (x == -10)
				assertTrue(actor.getVelocity().x == 15 && y >= 28 && y <= 46);
			else if (x == 100)
				assertTrue(actor.getVelocity().x == -15 && y >= 28 && y <= 46);
			else
				assertTrue(y == 56 && actor.getVelocity().y == -15 && x >= 0 && x <= 90);
			assertNotEquals(0, actor.getSpin(), 0);
		}
		assertEquals(1, count);

		// After update(250), every batch delay must lie between the floors 1 and 1.8.
		spawner.update(250);
		int largest = 0;
		for (int i = 0; i < 100; i++)
		{
			batch = spawner.nextBatch();
			assertTrue(batch.getDelay() >= 1 && batch.getDelay() < 1.8f);
			count = 0;
			for (SpawnedActor<ContainerType> actor : batch)
				count++;
			largest = Math.max(largest, count);
		}
		assertEquals(5, largest);
	}
}
