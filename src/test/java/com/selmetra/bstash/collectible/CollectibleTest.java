/*
 * Robolectric tests of one collectible during a run. They cover its change from SPAWNED to ALIVE,
 * its blink speed as health falls, its death ending the run, and how picking it up and dropping it
 * affect health. Both tests call first(), which saves three tutorial flags, starts a run, stores
 * the GameStart in the start field and returns the first collectible in the world. The tests then
 * drive that GameStart frame by frame.
 */
package com.selmetra.bstash.collectible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.drag.ActionSpeed;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.screen.GameScreen;
import com.selmetra.bstash.world.GameWorld;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectibleTest
{
	/**
	 * Set by first(), so each test must call first() before touching it.
	 */
	private GameStart start;

	/** A returning player's run, with the first collectible as it comes. */
	private Collectible first()
	{
		// Saving the three collectible tutorial flags before launch keeps those tutorial steps out
		// of the run.
		PlayerData saved = GameStart.saved();
		for (Flag flag : new Flag[] { Flag.TUTORIAL_PART_COLLECTIBLE_DRAG_SHOWED, Flag.TUTORIAL_PART_COLLECTIBLE_MIX_UP_SHOWED,
				Flag.TUTORIAL_PART_COLLECTIBLE_EXPLODE_SHOWED })
			saved.setFlag(flag, true);
		saved.save();
		start = GameStart.launch().untilMenu().tap("playButton");
		GameWorld world = ((GameScreen) start.game().getScreen()).getController().getWorld();
		// Waits, bounded by 1, for the world to hold a collectible before taking the first one.
		start.until(() -> !world.getEntitiesOfType(Collectible.class).isEmpty(), 1);
		return world.getEntitiesOfType(Collectible.class).get(0);
	}

	@Test
	public void cracksComeAtSixFourAndThreeOneAFrameThenItExplodesAndEndsTheRun()
	{
		Collectible collectible = first();
		start.until(() -> collectible.getStatus() == CollectibleStatus.ALIVE, 2);

		// Health is set to exact levels. At 6.5 there is no blink, and one more point (5.5) gives
		// SLOW. At 2.9 the speed is NORMAL on the next frame and FAST on the frame after, so once
		// health is below several levels the speed rises only one step per frame.
		collectible.applyDecay(collectible.getHealth() - 6.5f);
		start.frames(1);
		assertNull(collectible.getBlinkSpeed());
		collectible.applyDecay(1);
		start.frames(1);
		assertEquals(ActionSpeed.SLOW, collectible.getBlinkSpeed());
		collectible.applyDecay(collectible.getHealth() - 2.9f);
		start.frames(1);
		assertEquals(ActionSpeed.NORMAL, collectible.getBlinkSpeed());
		start.frames(1);
		assertEquals(ActionSpeed.FAST, collectible.getBlinkSpeed());

		// Decaying by all remaining health stops the blink at once. The restart button appears
		// only after the status reaches DEAD and one more frame runs.
		collectible.applyDecay(collectible.getHealth());
		start.frames(1);
		assertEquals(ActionSpeed.NONE, collectible.getBlinkSpeed());
		assertNull(start.button("restartButton"));
		start.until(() -> collectible.getStatus() == CollectibleStatus.DEAD, 1).frames(1);
		assertNotNull(start.button("restartButton"));
	}

	@Test
	public void itComesInThenDecaysWhileHeldAndComesAliveWhereDropped()
	{
		Collectible collectible = first();
		assertEquals(CollectibleStatus.SPAWNED, collectible.getStatus());
		// Health at spawn. While the collectible flies in and becomes ALIVE, its health must stay
		// within 0.05 of this value.
		float health = collectible.getHealth();
		start.until(() -> collectible.getStatus() == CollectibleStatus.ALIVE, 2);
		assertTrue(collectible.isInsideStage());
		assertEquals(health, collectible.getHealth(), 0.05f);

		// Held in the air below the pause button, then let go there.
		start.until(() -> collectible.getY() < 40, 4);
		Vector2 at = GameStart.screenPoint(collectible);
		// A press and then a 1-pixel move at the collectible's screen point leave it PICKED_UP.
		start.touch(MotionEvent.ACTION_DOWN, at.x, at.y).touch(MotionEvent.ACTION_MOVE, at.x + 1, at.y);
		assertEquals(CollectibleStatus.PICKED_UP, collectible.getStatus());
		health = collectible.getHealth();
		start.seconds(0.5f);
		assertTrue(collectible.getHealth() < health);
		// The release is sent at the moved point. The collectible returns to ALIVE with a null
		// zone there.
		start.touch(MotionEvent.ACTION_UP, at.x + 1, at.y);
		assertEquals(CollectibleStatus.ALIVE, collectible.getStatus());
		assertNull(collectible.getZone());
	}
}
