/*
 * Robolectric tests that boot the game to its main menu through GameStart and check what a launch
 * shows and plays. The second test saves player data before launching, so the launch starts from
 * that saved state.
 */
package com.selmetra.bstash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.selmetra.bstash.assets.MusicTrack;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void launchLoadsIntoTheMainMenuWithMusic()
	{
		GameStart start = GameStart.launch().untilMenu().seconds(1);

		// Each style name is passed as the assertion message, so a failure names the menu button
		// that is missing.
		for (String style : new String[] { "playButton", "settingsButton", "shopButton", "inventoryButton",
				"achievementsButton", "leaderboardsButton", "shareButton", "thumbUpButton", "starButton" })
			assertNotNull(style, start.button(style));
		// On a launch from empty data, this flag is already set by the time the menu is up.
		assertTrue(start.game().getSettings().getFlag(Flag.HIDE_FIRST_LOADING_WARNING));
		assertTrue(normalMusic(start).isPlaying());
	}

	@Test
	public void musicStaysOffWhenTurnedOff()
	{
		// The flag is saved before launch so startup sees music turned off, rather than the flag
		// being changed on a game that is already running.
		PlayerData saved = new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
		saved.setFlag(Flag.MUSIC_OFF, true);
		saved.save();

		GameStart start = GameStart.launch().untilMenu().seconds(1);

		assertFalse(normalMusic(start).isPlaying());
	}

	/**
	 * Shared lookup of the normal menu and in-game music track from the game's core assets.
	 */
	private static Music normalMusic(GameStart start)
	{
		return start.game().getResourceLoader().getCoreAssets().getMusic(MusicTrack.MENU_AND_IN_GAME_NORMAL);
	}
}
