package com.selmetra.bstash.hud;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
		GameStart start = GameStart.launch().untilMenu().tap("settingsButton").seconds(1).tap("questionMarkButton").seconds(1);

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
