/*
 * Plays real runs and checks which achievements the game records and sends. A returning player is
 * prepared through Runs with a pair of flag skins selected. The run's score is forced by setting
 * the left container's count, and after two frames the saved data must hold exactly the expected
 * achievements. The first case also loads achievements from the play-games client to count what
 * was sent. The second case shows that using a bonus or leaving a malus in play withholds
 * particular achievements.
 */
package com.selmetra.bstash.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.bonus.Malus;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.bonus.MalusType;
import com.selmetra.bstash.level.DropBonus;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.screens.SkinState;
import com.selmetra.bstash.screens.SkinType;
import com.selmetra.bstash.services.Achievement2;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest
{
	@Test
	public void aRunOf200WithAPairOfSkinsUnlocksItsAchievementsKeptAndSent() throws Exception
	{
		PlayerData saved = Runs.returningPlayer();
		// The original skins are set back to UNLOCKED so RUS and USA are the only selected pair.
		saved.setSkinState(SkinType.ORIGINAL_ORANGE, SkinState.UNLOCKED);
		saved.setSkinState(SkinType.ORIGINAL_BLUE, SkinState.UNLOCKED);
		saved.setSkinState(SkinType.RUS, SkinState.SELECTED_A);
		saved.setSkinState(SkinType.USA, SkinState.SELECTED_B);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		// A count of 200 passes every score threshold from 50 to 200.
		Runs.controller(start).getWorld().getLeftContainer().setCount(200);
		start.frames(2);

		Set<Achievement2> expected = EnumSet.of(Achievement2.SCORE_50, Achievement2.SCORE_100, Achievement2.SCORE_150,
				Achievement2.SCORE_200, Achievement2.USA_RUS_1, Achievement2.NO_BONUS_ACTIVATED,
				Achievement2.ACTIVATED_ALL_SWITCH_CONTAINERS_MALUSES, Achievement2.ACTIVATED_ALL_FASTER_COLLECTIBLE_DEATH_MALUSES);
		PlayerData after = Runs.saved();
		for (Achievement2 achievement : Achievement2.values())
			assertEquals(achievement.name(), expected.contains(achievement), after.hasAchievement(achievement));
		List<String> sent = new ArrayList<>();
		// The size is checked right after setResultCallback, so the check relies on the callback
		// having run by then.
		Games.Achievements.load(Runs.playGames(start), false).setResultCallback(result -> {
			for (Achievement achievement : result.getAchievements())
				sent.add(achievement.b());
		});
		assertEquals(expected.size(), sent.size());
	}

	@Test
	public void aPairInEitherOrderCountsButABonusUsedOrAMalusLeftBarsTheirs()
	{
		PlayerData saved = Runs.returningPlayer();
		saved.setSkinState(SkinType.ORIGINAL_ORANGE, SkinState.UNLOCKED);
		saved.setSkinState(SkinType.ORIGINAL_BLUE, SkinState.UNLOCKED);
		// USA is in A and RUS in B, so the pair must count in this order too.
		saved.setSkinState(SkinType.USA, SkinState.SELECTED_A);
		saved.setSkinState(SkinType.RUS, SkinState.SELECTED_B);
		saved.setEntityCount(BonusType.ATTRACT, 1);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		GameWorld world = Runs.controller(start).getWorld();
		DropBonus attract = world.getEntitiesOfType(DropBonus.class).get(0);
		// The drag is retried until the attract is active, which rules out NO_BONUS_ACTIVATED.
		Runs.retry(() -> start.drag(attract, world.getLeftContainer()), () -> world.getBonuses().contains(attract));
		// Cancelling the timer and running it spawns a malus now instead of waiting for its
		// schedule.
		world.malusTimer.cancel();
		world.malusTimer.run();
		MalusType left = world.getEntitiesOfType(Malus.class).get(0).getMalusType();
		world.getLeftContainer().setCount(200);
		start.frames(2);

		PlayerData after = Runs.saved();
		assertTrue(after.hasAchievement(Achievement2.USA_RUS_1));
		assertFalse(after.hasAchievement(Achievement2.NO_BONUS_ACTIVATED));
		// The malus left in play withholds its own activated-all achievement, and the other type's
		// is still earned.
		assertEquals(left == MalusType.FASTER_COLLECTIBLE_DEATH, !after.hasAchievement(Achievement2.ACTIVATED_ALL_FASTER_COLLECTIBLE_DEATH_MALUSES));
		assertEquals(left == MalusType.SWITCH_CONTAINERS, !after.hasAchievement(Achievement2.ACTIVATED_ALL_SWITCH_CONTAINERS_MALUSES));
	}
}
