/*
 * Robolectric tests of the game screen reached by tapping play. play() saves two tutorial flags
 * and one FREEZE bonus before launch, so the run starts without those steps and with a bonus in
 * place. The first test checks the world's two containers, one visible Wall actor per BonusType,
 * the FREEZE drop bonus, the pause button and a label reading 0. It then checks that one
 * collectible arrives, followed by more. The second test checks that the back key pauses the run
 * instead of finishing the activity.
 */
package com.selmetra.bstash.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.container.ContainerKind;
import com.selmetra.bstash.level.DropBonus;
import com.selmetra.bstash.level.Wall;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.world.GameWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest
{
	/** A returning player who has seen the collectible tutorial parts. */
	static GameStart play()
	{
		PlayerData saved = GameStart.saved();
		saved.setFlag(Flag.TUTORIAL_PART_COLLECTIBLE_DRAG_SHOWED, true);
		saved.setFlag(Flag.TUTORIAL_PART_COLLECTIBLE_MIX_UP_SHOWED, true);
		// This single FREEZE bonus is the one the first test finds as the world's first DropBonus.
		saved.addBonus(BonusType.FREEZE, 1);
		saved.save();
		return GameStart.launch().untilMenu().tap("playButton");
	}

	@Test
	public void playOpensARunWithTwoContainersTheInventoryAndCollectiblesComing()
	{
		GameStart start = play();

		GameWorld world = ((GameScreen) start.game().getScreen()).getController().getWorld();
		assertEquals(ContainerKind.A, world.getLeftContainer().getKind());
		assertEquals(ContainerKind.B, world.getRightContainer().getKind());
		// The world is the stage that holds the right container.
		assertSame(world, world.getRightContainer().getStage());
		int slots = 0;
		for (Actor actor : world.getActors())
			slots += actor instanceof Wall && actor.isVisible() ? 1 : 0;
		assertEquals(BonusType.values().length, slots);
		assertEquals(BonusType.FREEZE, world.getEntitiesOfType(DropBonus.class).get(0).getType());
		assertNotNull(start.button("pauseButton"));
		assertNotNull(start.label("0"));
		// First exactly one collectible within 1, then at least two within 4, so a second one must
		// follow the first.
		start.until(() -> world.getEntitiesOfType(Collectible.class).size() == 1, 1);
		start.until(() -> world.getEntitiesOfType(Collectible.class).size() >= 2, 4);
	}

	@Test
	public void backKeyPausesTheRun()
	{
		GameStart start = play().seconds(0.5f);

		// After back(), the run must be paused and the activity must not be finishing.
		start.back();

		assertTrue(((GameScreen) start.game().getScreen()).getController().getWorld().getPaused());
		assertNotNull(start.label(start.game().getResourceLoader().getFormattedMessage("pause")));
		assertNotNull(start.button("homeButton"));
		assertFalse(start.activity.isFinishing());
	}
}
