/*
 * Robolectric test of pausing a run. Pausing shows the pause label and a play button, removes the
 * pause button, stops the music and freezes the collectible's health. Resuming undoes each of
 * these. The home button on the pause overlay returns to the main menu with the music still
 * playing.
 */
package com.selmetra.bstash.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.assets.MusicTrack;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.screen.GameScreen;
import com.selmetra.bstash.screen.MainMenuScreen;
import com.selmetra.bstash.world.GameWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseOverlayTest
{
	@Test
	public void pauseButtonPausesResumeGoesOnAndHomeReturnsToTheMenu()
	{
		// The drag and mix-up tutorial flags are saved so the run starts without those steps.
		// After 0.5 seconds, the world is expected to hold a collectible.
		PlayerData saved = GameStart.saved();
		saved.setFlag(Flag.TUTORIAL_PART_COLLECTIBLE_DRAG_SHOWED, true);
		saved.setFlag(Flag.TUTORIAL_PART_COLLECTIBLE_MIX_UP_SHOWED, true);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton").seconds(0.5f);
		GameWorld world = ((GameScreen) start.game().getScreen()).getController().getWorld();
		Collectible collectible = world.getEntitiesOfType(Collectible.class).get(0);
		Music music = start.game().getResourceLoader().getCoreAssets().getMusic(MusicTrack.MENU_AND_IN_GAME_NORMAL);
		String pause = start.game().getResourceLoader().getFormattedMessage("pause");

		start.tap("pauseButton");
		assertNotNull(start.label(pause));
		// The first action queued on the overlay's play button must have that same button as its
		// actor.
		assertSame(start.button("playButton"), start.button("playButton").getActions().first().getActor());
		assertNull(start.button("pauseButton"));
		assertFalse(music.isPlaying());
		// Health is sampled while paused and must be exactly unchanged (delta 0) half a second
		// later. After resuming, it must fall below this sample.
		float health = collectible.getHealth();
		start.seconds(0.5f);
		assertEquals(health, collectible.getHealth(), 0);

		start.tap("playButton").seconds(0.5f);
		assertNull(start.label(pause));
		assertTrue(music.isPlaying());
		assertTrue(collectible.getHealth() < health);

		// The home button is on the pause overlay, so the run is paused first.
		start.tap("pauseButton").tap("homeButton");
		assertTrue(start.game().getScreen() instanceof MainMenuScreen);
		assertNotNull(start.button("playButton"));
		assertTrue(music.isPlaying());
	}
}
