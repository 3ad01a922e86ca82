/*
 * Checks when the rate dialog is offered. An anonymous subclass counts showRateDialog and leaves
 * the other actions empty. The game counter and the never-remind flag come from preference-backed
 * player data given through setSettings.
 */
package com.selmetra.bstash.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.selmetra.bstash.PreferenceSettings;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateAppManagerTest
{
	private int dialogs;

	@Test
	public void suggestsAfterEightGamesUnlessNeverAndStartsCountingAgain()
	{
		// A proxy whose every method returns null stands in for Gdx.app, and it is cleared at the
		// end.
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> null);
		PlayerData data = new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
		RateAppManager manager = new RateAppManager()
		{
			public void rate() {}
			public void share(int score) {}
			public void share() {}
			public void like() {}
			protected void showRateDialog() { dialogs++; }
		};
		manager.setSettings(data);

		data.setStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_RATE_APP_SUGGEST, 7);
		assertFalse(manager.suggestRate());
		data.setStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_RATE_APP_SUGGEST, 8);
		// Eight games is the threshold: the dialog opens once and the counter is saved as 0, so an
		// immediate second call is refused.
		assertTrue(manager.suggestRate());
		assertEquals(1, dialogs);
		assertEquals(0, (int) new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData()
				.getStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_RATE_APP_SUGGEST));
		assertFalse(manager.suggestRate());

		data.setStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_RATE_APP_SUGGEST, 9);
		data.setFlag(Flag.NEVER_REMIND_ME_OF_RATE_APP_STORE, true);
		// With the never-remind flag set, even nine games bring no dialog.
		assertFalse(manager.suggestRate());
		assertEquals(1, dialogs);
		Gdx.app = null;
	}
}
