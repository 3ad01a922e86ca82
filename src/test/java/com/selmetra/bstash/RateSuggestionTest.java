/*
 * Robolectric test of the rate-the-app prompt. The saved games-played counter is set to 8 before
 * launch, and the menu then shows an alert dialog. Pressing the dialog's negative button must save
 * the never-remind flag and reset the counter to 0.
 */
package com.selmetra.bstash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateSuggestionTest
{
	@Test
	public void afterEightGamesTheMenuSuggestsRatingAndNeverIsSaved()
	{
		PlayerData saved = new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
		// A count of 8 games since the last suggestion is enough for the menu to show the dialog
		// within two frames.
		saved.setStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_RATE_APP_SUGGEST, 8);
		saved.save();

		GameStart start = GameStart.launch().untilMenu().frames(2);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Rate now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		// Only the positive and neutral labels are checked; the negative button is checked by its
		// effect alone.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		start.frames(1);

		// Player data is reloaded from preferences, so the assertions check what was saved, not
		// the in-memory copy.
		saved = new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
		assertTrue(saved.getFlag(Flag.NEVER_REMIND_ME_OF_RATE_APP_STORE));
		assertEquals(0, (int) saved.getStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_RATE_APP_SUGGEST));
	}
}
