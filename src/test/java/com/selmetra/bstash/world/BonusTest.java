/*
 * Plays runs with bonuses through the real game. Owned bonuses appear as inventory slots that are
 * dragged onto a container, while spawned bonuses come from firing the world's bonus timer by
 * hand. Each case follows the effect on a live collectible, the world's active bonus set, and the
 * saved counts and flags, plus the music volume for freeze. Runs supplies the shared steps: a
 * returning player, a live collectible, its matching or other container, and retrying a drag until
 * it lands.
 */
package com.selmetra.bstash.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.assets.MusicTrack;
import com.selmetra.bstash.audio.Volume;
import com.selmetra.bstash.bonus.Bonus;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.collectible.CollectibleStatus;
import com.selmetra.bstash.container.Container;
import com.selmetra.bstash.level.DropBonus;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.services.Achievement2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BonusTest
{
	@Test
	public void anOwnedAttractDroppedInAContainerPullsItsKindInAndIsDiscovered()
	{
		PlayerData saved = Runs.returningPlayer();
		saved.setEntityCount(BonusType.ATTRACT, 1);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		GameWorld world = Runs.controller(start).getWorld();
		DropBonus attract = world.getEntitiesOfType(DropBonus.class).get(0);
		// The owned attract shows as a visible slot from the start of the run.
		assertTrue(attract.isVisible());

		Collectible collectible = Runs.alive(start);
		// true picks the container that matches the collectible's kind.
		Container own = Runs.container(world, collectible, true);
		Runs.retry(() -> start.drag(attract, own), () -> world.getBonuses().contains(attract));
		// The attract pulls the collectible into that container and scores. The owned attract is
		// then used up and marked discovered in the saved data.
		start.until(() -> collectible.getStatus() == CollectibleStatus.COLLECTED, 3);
		assertSame(own, collectible.getZone());
		assertTrue(Runs.controller(start).getScore() >= 1);
		assertEquals(0, (int) Runs.saved().getEntityCount(BonusType.ATTRACT));
		assertTrue(Runs.saved().getFlag(Flag.BONUS_ATTRACT_DISCOVERED));
	}

	@Test
	public void freezeHoldsItsKindUntilItEndsAndAContainerTakesOneBonusAtATime()
	{
		PlayerData saved = Runs.returningPlayer();
		saved.setEntityCount(BonusType.FREEZE, 1);
		saved.setEntityCount(BonusType.TELEPORT, 1);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		GameWorld world = Runs.controller(start).getWorld();
		Collectible collectible = Runs.alive(start);
		Container own = Runs.container(world, collectible, true);

		// The drop is retried until some bonus is active; only freeze has been dragged so far.
		Runs.retry(() -> start.drag(slot(world, BonusType.FREEZE), own), () -> !world.getBonuses().isEmpty());
		start.frames(2);
		assertEquals(CollectibleStatus.FROZEN, collectible.getStatus());
		Music music = start.game().getResourceLoader().getCoreAssets().getMusic(MusicTrack.MENU_AND_IN_GAME_NORMAL);
		// While freeze holds, the music plays at the LOW volume.
		assertEquals(Volume.LOW.getValue(), music.getVolume(), 0.001f);
		DropBonus teleport = slot(world, BonusType.TELEPORT);
		// A second bonus on a busy container is turned down: teleport is not active and its saved
		// count stays 1.
		start.drag(teleport, own).frames(2);
		assertFalse(world.getBonuses().contains(teleport));
		assertEquals(1, (int) Runs.saved().getEntityCount(BonusType.TELEPORT));

		Bonus freeze = world.getBonuses().iterator().next();
		// Cutting 7 from the effect timer ends freeze within two frames. Freeze leaves the world,
		// the collectible moves again and the volume returns to NORMAL.
		freeze.reduceEffectTimer(7);
		start.frames(2);
		assertTrue(world.getBonuses().isEmpty());
		assertFalse(world.hasEntity(freeze));
		assertEquals(CollectibleStatus.ALIVE, collectible.getStatus());
		assertEquals(Volume.NORMAL.getValue(), music.getVolume(), 0.001f);

		Runs.retry(() -> start.drag(teleport, own), () -> world.getBonuses().contains(teleport));
		start.frames(2);
		// With teleport active the collectible is disabled; a tap makes it shrink, and it then
		// lands in the same container.
		assertFalse(collectible.isEnabled());
		Runs.retry(() -> start.tap(collectible), () -> collectible.getScaleX() < 1);
		start.until(() -> collectible.getStatus() == CollectibleStatus.COLLECTED, 2);
		assertSame(own, collectible.getZone());
	}

	@Test
	public void aSpawnedBonusDroppedInAContainerActsAndOneLeftAloneDies()
	{
		PlayerData saved = Runs.returningPlayer();
		for (BonusType type : BonusType.values())
			saved.setFlag(type.getDiscoveryFlag(), true);
		saved.setFlag(Flag.FREE_BONUSES_OFFERED, true);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		GameWorld world = Runs.controller(start).getWorld();
		world.bonusTimer.cancel();
		// Cancelling the timer and running it spawns a bonus now instead of waiting for its
		// schedule.
		world.bonusTimer.run();
		Bonus bonus = world.getEntitiesOfType(Bonus.class).get(0);
		Runs.inPlay(start, bonus);

		Runs.retry(() -> start.drag(bonus, world.getLeftContainer()), () -> world.getBonuses().contains(bonus));
		// An accepted bonus has the container as its zone.
		assertSame(world.getLeftContainer(), bonus.getZone());
		assertTrue(Runs.saved().hasAchievement(Achievement2.USE_ALL_BONUS_ONCE));

		world.bonusTimer.cancel();
		world.bonusTimer.run();
		// Index 1 is the newly spawned bonus, since the first is still an entity in the world.
		Bonus another = world.getEntitiesOfType(Bonus.class).get(1);
		Runs.inPlay(start, another);
		// A spawned bonus whose life runs out without a drop is removed from the world and never
		// joins the active set.
		another.reduceLife(8);
		start.frames(3);
		assertFalse(world.hasEntity(another));
		assertFalse(world.getBonuses().contains(another));
	}

	private static DropBonus slot(GameWorld world, BonusType type)
	{
		// Returns the first inventory slot of the given type, or fails the test.
		for (DropBonus bonus : world.getEntitiesOfType(DropBonus.class))
			if (bonus.getType() == type)
				return bonus;
		throw new AssertionError("No " + type + " in the inventory");
	}
}
