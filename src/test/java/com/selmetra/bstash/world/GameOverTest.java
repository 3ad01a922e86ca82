/*
 * Ends runs through the real game and checks the game-over flow. It covers the free or owned
 * second chance, the rewind into the same run, and the statistics, currency, best score and
 * leaderboard entry left behind. endRun drops a live collectible into the wrong container and
 * waits until the controller reports that play has stopped. Each case then taps through the
 * game-over buttons and reads a fresh copy of the saved data.
 */
package com.selmetra.bstash.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;
import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest
{
	@Test
	public void aFirstRunOf50GetsAFreeSecondChanceThenTheStatsAndTheBestScoreIsSaved() throws Exception
	{
		PlayerData saved = Runs.returningPlayer();
		// The count starts at 2, so the first ending takes it to 3 and an interstitial is logged.
		saved.setStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_INTERSTITIAL_AD, 2);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		GameWorld world = Runs.controller(start).getWorld();
		world.getLeftContainer().setCount(50);

		endRun(start);
		// A score of 50 on a first ending grants one free second chance and records that it was
		// offered.
		assertEquals(1, (int) Runs.saved().getConsumable(Consumable.SECOND_CHANCE));
		assertTrue(Runs.saved().getFlag(Flag.FREE_SECOND_CHANCE_OFFERED));
		assertTrue(ShadowLog.getLogsForTag("AdManager").stream().anyMatch(log -> log.msg.equals("Showing static interstitial ad...")));
		// The two next taps and valid pass the free-offer screens; rewind spends the second chance
		// and resumes the run with its 50.
		start.tap("nextButton").tap("nextButton").tap("validButton").tap("rewindButton").seconds(0.5f);
		assertNotNull(start.button("pauseButton"));
		assertFalse(world.getPaused());
		assertEquals(0, (int) Runs.saved().getConsumable(Consumable.SECOND_CHANCE));
		assertEquals(50, Runs.controller(start).getScore());

		endRun(start);
		assertNotNull(start.button("restartButton"));
		PlayerData after = Runs.saved();
		assertEquals(50, (int) after.getStatistic(Statistic.BEST_SCORE));
		// Two endings took the interstitial count from 2 to 4 and the other per-game counters to
		// 2.
		assertEquals(4, (int) after.getStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_INTERSTITIAL_AD));
		assertEquals(2, (int) after.getStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_RATE_APP_SUGGEST));
		assertEquals(2, (int) after.getStatistic(Statistic.NUMBER_OF_SCORES_HIGHER_THAN_FASTFORWARD_THRESHOLD));
		assertEquals(5, (int) after.getConsumable(Consumable.CURRENCY));
		long[] submitted = new long[1];
		// The current player's leaderboard score must be the 50 just submitted; the check relies
		// on the callback having run before it.
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(Runs.playGames(start), "CgkI28vx5bcbEAIQAA", 2, 0)
				.setResultCallback(result -> submitted[0] = result.getScore().e());
		assertEquals(50, submitted[0]);
	}

	@Test
	public void anOwnedSecondChanceCountsDownInEachRunAndOnlyAHigherScoreReplacesTheBest()
	{
		PlayerData saved = Runs.returningPlayer();
		saved.setConsumable(Consumable.SECOND_CHANCE, 1);
		saved.setStatistic(Statistic.BEST_SCORE, 30);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");

		endRun(start);
		// Because a second chance is already owned, no free-offer screen appears, and after 3.2
		// seconds unused the rewind offer is gone.
		assertNull(start.button("nextButton"));
		assertNotNull(start.button("rewindButton"));
		start.seconds(3.2f);
		assertNull(start.button("rewindButton"));
		assertNotNull(start.button("restartButton"));
		assertFalse(Runs.saved().getFlag(Flag.FREE_SECOND_CHANCE_OFFERED));
		// The owned second chance is untouched, and a score of 0 does not replace the best of 30.
		assertEquals(1, (int) Runs.saved().getConsumable(Consumable.SECOND_CHANCE));
		assertEquals(30, (int) Runs.saved().getStatistic(Statistic.BEST_SCORE));

		start.tap("restartButton").seconds(0.5f);
		assertNotNull(start.button("pauseButton"));
		Runs.controller(start).getWorld().getLeftContainer().setCount(40);
		endRun(start);
		// Closing declines the offer; the score of 40 beats 30 and is saved as the best.
		start.tap("closeButton");
		assertNotNull(start.button("restartButton"));
		assertEquals(40, (int) Runs.saved().getStatistic(Statistic.BEST_SCORE));
		assertTrue(ShadowLog.getLogsForTag("AdManager").stream().noneMatch(log -> log.msg.equals("Showing static interstitial ad...")));
	}

	/** Drops a collectible into the other kind's container, which ends the run. */
	private static void endRun(GameStart start)
	{
		GameWorld world = Runs.controller(start).getWorld();
		Collectible collectible = Runs.alive(start);
		// false picks the other kind's container, and the drag is retried until the collectible
		// has a zone. Two more frames run after play stops.
		Runs.retry(() -> start.drag(collectible, Runs.container(world, collectible, false)), () -> collectible.getZone() != null);
		start.until(() -> !Runs.controller(start).canPlay(), 2).frames(2);
	}
}
