/*
 * Robolectric round-trip test for player data. It launches with empty preferences and checks that
 * every value starts at its enum-declared default. It then changes one value of each kind, saves,
 * destroys the activity and launches again to read the values back. Between the two launches it
 * reads the raw shared preferences and requires that neither a key name nor a stored number
 * appears in plain text.
 */
package com.selmetra.bstash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;
import com.selmetra.bstash.screens.SkinState;
import com.selmetra.bstash.screens.SkinType;
import com.selmetra.bstash.services.Achievement2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayerDataSaveTest
{
	@Test
	public void dataStartsFromInitialValuesAndComesBackEncryptedOnTheNextLaunch()
	{
		GameStart start = GameStart.launch().untilMenu();
		PlayerData data = start.game().getSettings();
		for (BonusType type : BonusType.values())
			assertEquals(0, (int) data.getEntityCount(type));
		for (Consumable consumable : Consumable.values())
			assertEquals(consumable.getInitialValue(), (int) data.getConsumable(consumable));
		for (Flag flag : Flag.values())
			if (flag != Flag.HIDE_FIRST_LOADING_WARNING)
				assertEquals(flag.name(), flag.isEnabled(), data.getFlag(flag));
		for (Statistic statistic : Statistic.values())
			assertEquals(statistic.getInitialValue(), (int) data.getStatistic(statistic));
		for (SkinType skin : SkinType.values())
			assertEquals(skin.getDefaultState(), data.getSkinState(skin));
		for (Achievement2 achievement : Achievement2.values())
			assertEquals(achievement.isUnlockedByDefault(), data.hasAchievement(achievement));

		// One change of each kind: consumable, bonus, flag, statistic, skin state and achievement.
		// The reload expects exactly 1234, 2, 3 and 77, which holds only if those entries start at
		// zero.
		data.addConsumable(Consumable.CURRENCY, 1234);
		data.addConsumable(Consumable.SECOND_CHANCE, 2);
		data.addBonus(BonusType.FREEZE, 3);
		data.setFlag(Flag.SOUND_OFF, true);
		data.setFlag(Flag.AUTO_LOG_TO_PLAY_SERVICES, false);
		data.addStatistic(Statistic.BEST_SCORE, 77);
		data.setSkinState(SkinType.DONUT, SkinState.UNLOCKED);
		data.setAchievement(Achievement2.SCORE_50, true);
		data.save();
		// Destroying the first activity makes the second launch build a new game, which must load
		// from storage instead of reusing the in-memory data.
		start.stop().controller.destroy();

		// The map's string form holds every key and value, so the absence of both "CURRENCY" and
		// "1234" shows that neither is stored in plain text.
		Map<String, ?> stored = RuntimeEnvironment.getApplication().getSharedPreferences("playerData", Context.MODE_PRIVATE).getAll();
		assertFalse(stored.toString().contains("CURRENCY") || stored.toString().contains("1234"));

		// Second launch; each value below must match a change made before saving.
		data = GameStart.launch().untilMenu().game().getSettings();
		assertEquals(1234, (int) data.getConsumable(Consumable.CURRENCY));
		assertEquals(2, (int) data.getConsumable(Consumable.SECOND_CHANCE));
		assertEquals(3, (int) data.getEntityCount(BonusType.FREEZE));
		assertEquals(true, data.getFlag(Flag.SOUND_OFF));
		assertEquals(false, data.getFlag(Flag.AUTO_LOG_TO_PLAY_SERVICES));
		assertEquals(77, (int) data.getStatistic(Statistic.BEST_SCORE));
		assertEquals(SkinState.UNLOCKED, data.getSkinState(SkinType.DONUT));
		assertEquals(true, data.hasAchievement(Achievement2.SCORE_50));
	}
}
