/*
 * Checks the achievement-id table in GameServices without Robolectric. Every abstract member is
 * stubbed so only putAchievementId and findAchievement run. The reverse lookup must return the
 * enum for a known id and throw NoSuchElementException for any other.
 */
package com.selmetra.bstash.services;

import static org.junit.Assert.assertEquals;

import com.selmetra.bstash.player.Statistic;

import org.junit.Test;

import java.util.NoSuchElementException;

public class GameServicesTest
{
	@Test
	public void findAchievementMapsAnIdBackAndRefusesOthers()
	{
		GameServices<String, String> services = new GameServices<String, String>()
		{
			@Override public void initialize() { }
			@Override public void showLeaderboard(Statistic statistic) { }
			@Override public void submitScore(Statistic statistic, int score) { }
			@Override public void unlockAchievement(Achievement2 achievement) { }
			@Override public void runWhenSignedIn(Runnable successEvent) { }
			@Override public boolean isSignedIn() { return false; }
			@Override public void showAchievements() { }
			@Override public void disconnect() { }
			@Override public void signOut() { }
			@Override public void onSignInSucceeded() { }
			@Override public void onSignInFailed() { }
		};
		services.putAchievementId(Achievement2.SCORE_50, "old");
		// A second id for the same achievement replaces the first, so "old" is refused later.
		services.putAchievementId(Achievement2.SCORE_50, "fifty");
		services.putAchievementId(Achievement2.SKINS_2, "skins");
		assertEquals(Achievement2.SCORE_50, services.findAchievement("fifty"));
		assertEquals(Achievement2.SKINS_2, services.findAchievement("skins"));
		// A null id is refused the same way as an unknown one.
		for (String unknown : new String[] { "old", null })
		{
			try
			{
				services.findAchievement(unknown);
				throw new AssertionError("unknown id accepted");
			}
			catch (NoSuchElementException expected)
			{
			}
		}
	}
}
