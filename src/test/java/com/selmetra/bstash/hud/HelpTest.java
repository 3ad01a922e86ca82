/*
 * Robolectric test of the help tutorial opened from settings. It waits for the first page, whose
 * first collectibles message is a centred label, pages through with the next button, and leaves
 * through the green play button back to the main menu.
 */
package com.selmetra.bstash.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Align;
import com.selmetra.bstash.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest
{
	@Test
	public void tutorialPagesThroughItsStepsAndReturnsToTheMenu()
	{
		GameStart start = GameStart.launch().untilMenu().tap("settingsButton").seconds(1).tap("questionMarkButton");
		// The next button is absent right after the tap and present one second later.
		assertNull(start.button("nextButton"));
		start.seconds(1);
		assertTrue(start.button("nextButton").isTransform());
		assertEquals(Align.center, start.label(start.game().getResourceLoader().getMessage("tutorial.collectibles.part.1")).getLabelAlign());

		// Four next taps, with no green play button before any of them, reach the last page. There
		// the next button is gone and the green play button takes its place.
		for (int step = 1; step < 5; step++)
		{
			assertNull(start.button("playGreenButton"));
			start.tap("nextButton");
		}
		assertNull(start.button("nextButton"));
		start.tap("playGreenButton").seconds(1);
		assertNotNull(start.button("playButton"));
		assertNull(start.button("playGreenButton"));
	}
}
