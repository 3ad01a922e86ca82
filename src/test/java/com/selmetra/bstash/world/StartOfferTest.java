/*
 * Checks the free offers at the start of a run and the menu's fast-forward button. With every
 * bonus discovered, the first run offers one of each bonus, and three scores over the fast-forward
 * threshold bring a free fast-forward offer on the run after that. The menu's fast-forward button
 * starts a run at 50. Each test saves player data before launch and reads the saved data back to
 * check flags, counts and consumables.
 */
package com.selmetra.bstash.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.level.DropBonus;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartOfferTest
{
	@Test
	public void onceAllThreeBonusesAreDiscoveredTheNextRunOffersOneOfEach()
	{
		PlayerData saved = Runs.returningPlayer();
		for (BonusType type : BonusType.values())
			saved.setFlag(type.getDiscoveryFlag(), true);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		GameWorld world = Runs.controller(start).getWorld();
		// The offer shows before the run, so there is no pause button yet.
		assertNull(start.button("pauseButton"));

		// Two nexts and valid accept the offer; the three slots must then be visible and each
		// count saved as 1.
		start.tap("nextButton").tap("nextButton").tap("validButton").seconds(1);
		assertNotNull(start.button("pauseButton"));
		assertEquals(3, world.getEntitiesOfType(DropBonus.class).size());
		for (DropBonus bonus : world.getEntitiesOfType(DropBonus.class))
			assertTrue(bonus.isVisible());
		PlayerData after = Runs.saved();
		assertTrue(after.getFlag(Flag.FREE_BONUSES_OFFERED));
		for (BonusType type : BonusType.values())
			assertEquals(1, (int) after.getEntityCount(type));
	}

	@Test
	public void threeRunsOf50OfferAFastForwardOnTheStartAfterTheBonusOffer()
	{
		PlayerData saved = Runs.returningPlayer();
		for (BonusType type : BonusType.values())
			saved.setFlag(type.getDiscoveryFlag(), true);
		saved.setStatistic(Statistic.NUMBER_OF_SCORES_HIGHER_THAN_FASTFORWARD_THRESHOLD, 3);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		start.tap("nextButton").tap("nextButton").tap("validButton").seconds(1);
		// The bonus offer takes this start, so the fast-forward offer waits for the next one.
		assertFalse(Runs.saved().getFlag(Flag.FREE_FASTFORWARD_OFFERED));

		// Back, home, then play starts the next run, and the flag is saved as soon as the offer
		// shows.
		start.back().tap("homeButton").untilMenu().tap("playButton");
		assertTrue(Runs.saved().getFlag(Flag.FREE_FASTFORWARD_OFFERED));
		// Three nexts reach the fast-forward button; using it leaves none, and the run opens at
		// score 50.
		start.tap("nextButton").tap("nextButton").tap("nextButton").tap("fastforwardButton");
		assertEquals(0, (int) Runs.saved().getConsumable(Consumable.FASTFORWARD));
		start.until(() -> start.button("pauseButton") != null, 4);
		assertEquals(50, Runs.controller(start).getScore());
	}

	@Test
	public void theMenusFastForwardButtonStartsARunAt50AndUsesTheLastOne()
	{
		PlayerData saved = Runs.returningPlayer();
		saved.setConsumable(Consumable.FASTFORWARD, 1);
		saved.save();
		GameStart start = GameStart.launch().untilMenu();
		Button button = start.button("fastforwardButton");
		// Exactly one button in its parent shares this style, so the button isn't shown twice.
		assertEquals(1, GameStart.actors(button.getParent(), Button.class).stream().filter(shown -> shown.getStyle() == button.getStyle()).count());
		start.tap(button);
		assertEquals(0, (int) Runs.saved().getConsumable(Consumable.FASTFORWARD));
		// The score is 0 right after the tap and 50 once the pause button shows.
		assertEquals(0, Runs.controller(start).getScore());
		start.until(() -> start.button("pauseButton") != null, 4);
		assertEquals(50, Runs.controller(start).getScore());

		start.back().tap("homeButton").untilMenu();
		// With no fast-forward left, the menu no longer shows the button.
		assertNull(start.button("fastforwardButton"));
	}
}
