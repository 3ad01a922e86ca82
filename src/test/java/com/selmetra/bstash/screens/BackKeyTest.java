/*
 * Drives the real game through its screen changes under Robolectric and checks the back key. From
 * a sub-screen, back returns to the main menu; on the main menu, back finishes the activity. Keys
 * pressed before a change has ended are judged against the screen being entered, and the last
 * request wins.
 */
package com.selmetra.bstash.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmetra.bstash.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest
{
	@Test
	public void backReturnsFromASubScreenAndExitsFromTheMainMenu()
	{
		GameStart start = GameStart.launch().untilMenu().tap("shopButton").seconds(1);
		assertNull(start.button("playButton"));

		start.back().seconds(1);
		assertNotNull(start.button("playButton"));
		assertFalse(start.activity.isFinishing());

		start.back();
		assertTrue(start.activity.isFinishing());
	}

	@Test
	public void aRequestDuringATransitionIsJudgedAgainstItsTargetAndTheLastOneIsShown()
	{
		// Back comes while settings is still being entered, so it counts as leaving settings and
		// the activity keeps running.
		GameStart start = GameStart.launch().untilMenu().tap("settingsButton").back();
		assertFalse(start.activity.isFinishing());
		start.seconds(1);
		assertNotNull(start.button("playButton"));
		assertNull(start.button("soundOnButton"));

		// Shop is chosen before settings has finished appearing, and shop is what remains shown.
		start.tap("settingsButton").tap("shopButton").seconds(1);
		assertNull(start.button("soundOnButton"));
		assertNull(start.button("playButton"));
		assertNotNull(start.button("plusButton"));
	}
}
