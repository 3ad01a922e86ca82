/*
 * Walks the settings screen of the running game. It toggles sound, music and play-games sign-in,
 * opens the privacy policy and the help screen, and goes home. Each toggle is checked in three
 * ways: the swapped button, the live effect (music playback, sign-in state) and the flags read
 * back from a fresh PreferenceSettings.
 */
package com.selmetra.bstash.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.PreferenceSettings;
import com.selmetra.bstash.assets.MusicTrack;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Test
	public void settingsToggleSoundMusicPlayGamesAndOpenHelpAndPolicy()
	{
		GameStart start = GameStart.launch().untilMenu().tap("settingsButton").seconds(1);
		Music music = start.game().getResourceLoader().getCoreAssets().getMusic(MusicTrack.MENU_AND_IN_GAME_NORMAL);

		// Turning music off stops the menu track, and turning it back on restarts it.
		start.tap("soundOnButton").tap("musicOnButton");
		assertNotNull(start.button("soundOffButton"));
		assertNotNull(start.button("musicOffButton"));
		assertFalse(music.isPlaying());
		PlayerData saved = new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
		assertTrue(saved.getFlag(Flag.SOUND_OFF) && saved.getFlag(Flag.MUSIC_OFF));
		start.tap("musicOffButton");
		assertTrue(music.isPlaying());

		// The on button signs out and clears the automatic sign-in flag; the off button signs in
		// again and brings the on button back.
		start.tap("playServicesOnButton");
		assertFalse(start.game().getGameServices().isSignedIn());
		assertFalse(new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData().getFlag(Flag.AUTO_LOG_TO_PLAY_SERVICES));
		start.tap("playServicesOffButton");
		assertTrue(start.game().getGameServices().isSignedIn());
		assertNotNull(start.button("playServicesOnButton"));

		start.tap(label(start, "privacyPolicy"));
		// The policy label must start a view intent for the policy address.
		Intent policy = shadowOf(start.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertEquals("https://policy.example/document", policy.getDataString());

		start.tap("questionMarkButton").seconds(1);
		assertNotNull(start.button("nextButton"));
		// Back leaves help for the main menu; home from settings also ends on the main menu, where
		// no home button is left.
		start.back().seconds(1).tap("settingsButton").seconds(1).tap("homeButton").seconds(1);
		assertNotNull(start.button("playButton"));
		assertEquals(null, start.button("homeButton"));
	}

	private static Label label(GameStart start, String style)
	{
		// The label and all its ancestors must be visible, so a matching label in a hidden group
		// is skipped; no match fails the test.
		for (Label label : GameStart.actors(start.stages().get(0).getRoot(), Label.class))
			if (label.isVisible() && label.ancestorsVisible()
					&& style.equals(start.game().getResourceLoader().getSkin().find(label.getStyle())))
				return label;
		throw new AssertionError("No label " + style);
	}
}
