/*
 * Checks maluses in a running game. A touched faster-death malus switches to the fast music until
 * its effect ends, and a touched container switch swaps the containers and ends the active bonus.
 * Under an active faster-death malus a new bonus is refused, an untouched malus dies without
 * effect, and a restart clears maluses. spawn forces the malus timer until the wanted type appears
 * and clears collectibles so none ends the run or covers the malus; retry repeats a tap or drag
 * until its effect shows.
 */
package com.selmetra.bstash.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.assets.MusicTrack;
import com.selmetra.bstash.bonus.Malus;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.bonus.MalusType;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.level.DropBonus;
import com.selmetra.bstash.player.PlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MalusTest
{
	@Test
	public void aTouchedFasterDeathMalusSpeedsTheMusicUpUntilItEnds()
	{
		Runs.returningPlayer().save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		GameWorld world = Runs.controller(start).getWorld();
		Malus malus = spawn(start, MalusType.FASTER_COLLECTIBLE_DEATH);

		// A tap can miss a moving malus, so it is repeated until the world counts the malus as
		// active.
		Runs.retry(() -> start.tap(malus), () -> world.getMaluses().contains(malus));
		start.seconds(1);
		assertTrue(music(start, MusicTrack.MENU_AND_IN_GAME_FAST).isPlaying());
		// Drawing the malus in red must put the batch colour back to white afterwards, so later
		// draws aren't tinted.
		Batch batch = world.getBatch();
		batch.setColor(Color.WHITE);
		malus.setColor(Color.RED);
		batch.begin();
		malus.draw(batch, 1);
		batch.end();
		assertEquals(Color.WHITE, batch.getColor());
		assertFalse(music(start, MusicTrack.MENU_AND_IN_GAME_NORMAL).isPlaying());

		// Cutting 10 from its effect time ends it within the next second, which must bring the
		// normal music back.
		malus.reduceEffectTime(10);
		start.seconds(1);
		assertTrue(world.getMaluses().isEmpty());
		assertFalse(music(start, MusicTrack.MENU_AND_IN_GAME_FAST).isPlaying());
		assertTrue(music(start, MusicTrack.MENU_AND_IN_GAME_NORMAL).isPlaying());
	}

	@Test
	public void aTouchedMalusEndsTheBonusesAndRefusesNewOnesWhileAnUntouchedOneDies()
	{
		PlayerData saved = Runs.returningPlayer();
		saved.setEntityCount(BonusType.FREEZE, 1);
		saved.setEntityCount(BonusType.TELEPORT, 1);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		GameWorld world = Runs.controller(start).getWorld();
		// Container x positions before the swap, to compare against after it.
		float left = world.getLeftContainer().getX();
		float right = world.getRightContainer().getX();
		Runs.retry(() -> start.drag(slot(world, BonusType.FREEZE), world.getLeftContainer()), () -> !world.getBonuses().isEmpty());

		Malus swap = spawn(start, MalusType.SWITCH_CONTAINERS);
		// The touched switch malus leaves the world; half a second later the containers' x
		// positions have traded places and the freeze bonus is gone, its single inventory slot
		// too.
		Runs.retry(() -> start.tap(swap), () -> !world.hasEntity(swap));
		start.seconds(0.5f);
		assertEquals(right, world.getLeftContainer().getX(), 0.01f);
		assertEquals(left, world.getRightContainer().getX(), 0.01f);
		assertTrue(world.getBonuses().isEmpty());
		assertTrue(world.getEntitiesOfType(DropBonus.class).stream().noneMatch(bonus -> bonus.getType() == BonusType.FREEZE));

		Malus faster = spawn(start, MalusType.FASTER_COLLECTIBLE_DEATH);
		Runs.retry(() -> start.tap(faster), () -> world.getMaluses().contains(faster));
		// With faster death active, dragging teleport onto a container activates nothing and the
		// saved count stays 1.
		start.drag(slot(world, BonusType.TELEPORT), world.getLeftContainer()).frames(2);
		assertTrue(world.getBonuses().isEmpty());
		assertEquals(1, (int) Runs.saved().getEntityCount(BonusType.TELEPORT));

		Malus untouched = spawn(start, MalusType.SWITCH_CONTAINERS);
		// Taking 15 life and running 3 frames removes the untouched malus, and the containers stay
		// where the first swap left them.
		untouched.reduceLife(15);
		start.frames(3);
		assertFalse(world.hasEntity(untouched));
		assertEquals(right, world.getLeftContainer().getX(), 0.01f);
	}

	@Test
	public void aRunRestartedAfterEndingUnderAMalusStartsWithoutIt()
	{
		PlayerData saved = Runs.returningPlayer();
		saved.setEntityCount(BonusType.ATTRACT, 1);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		GameWorld world = Runs.controller(start).getWorld();
		Malus malus = spawn(start, MalusType.FASTER_COLLECTIBLE_DEATH);
		Runs.retry(() -> start.tap(malus), () -> world.getMaluses().contains(malus));
		Collectible collectible = Runs.alive(start);
		// Dropping into the other container ends the run; the retry stops once the collectible has
		// a zone.
		Runs.retry(() -> start.drag(collectible, Runs.container(world, collectible, false)), () -> collectible.getZone() != null);
		start.until(() -> start.button("restartButton") != null, 2);

		// After restart no malus remains, a bonus activates again and the normal music plays.
		start.tap("restartButton").seconds(0.5f);
		assertTrue(world.getMaluses().isEmpty());
		DropBonus attract = slot(world, BonusType.ATTRACT);
		Runs.retry(() -> start.drag(attract, world.getLeftContainer()), () -> world.getBonuses().contains(attract));
		assertTrue(music(start, MusicTrack.MENU_AND_IN_GAME_NORMAL).isPlaying());
	}

	private static DropBonus slot(GameWorld world, BonusType type)
	{
		for (DropBonus bonus : world.getEntitiesOfType(DropBonus.class))
			if (bonus.getType() == type)
				return bonus;
		throw new AssertionError("No " + type + " in the inventory");
	}

	/** Runs the world's malus timer until one of the type spawns, and waits until it is in play. */
	private static Malus spawn(GameStart start, MalusType type)
	{
		GameWorld world = Runs.controller(start).getWorld();
		// Each of up to 60 tries cancels the scheduled timer and runs it at once, adding a malus
		// that is taken as the last of the list.
		for (int i = 0; i < 60; i++)
		{
			world.malusTimer.cancel();
			world.malusTimer.run();
			java.util.List<Malus> maluses = world.getEntitiesOfType(Malus.class);
			Malus malus = maluses.get(maluses.size() - 1);
			if (malus.getMalusType() == type)
			{
				sortCollectibles(world);
				Runs.inPlay(start, malus);
				sortCollectibles(world);
				// A null stage means the malus left the world during the wait, so it doesn't
				// count.
				if (malus.getStage() != null)
					return malus;
			}
			// Reached for a wrong type or a malus that has gone, so the next try starts without
			// it.
			malus.destroy();
		}
		throw new AssertionError("No " + type + " spawned");
	}

	/** Meanwhile a player sorts the collectibles: none ends the run by exploding or lies over the malus. */
	private static void sortCollectibles(GameWorld world)
	{
		for (Collectible collectible : world.getEntitiesOfType(Collectible.class))
			collectible.destroy();
	}

	private static Music music(GameStart start, MusicTrack track)
	{
		return start.game().getResourceLoader().getCoreAssets().getMusic(track);
	}
}
