/*
 * Checks the ad rules through a full Robolectric launch. The banner shows on the menu and after a
 * run, and is hidden while a run plays. Ending the third game since the last interstitial makes
 * the game ask the interstitial isLoaded. After a remove-ads purchase, a relaunched game keeps the
 * banner hidden and makes no interstitial calls. Setup is written to saved player data before the
 * launch, and the ad views are read from private AdController fields.
 */
package com.selmetra.bstash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.internal.ku;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	@Test
	public void bannerShowsOutsideRunsInterstitialComesEveryThirdGameAndRemoveAdsStopsAll()
	{
		// The counter starts at 2, so the run played below is the third since the last
		// interstitial. All tutorial-part flags are set before saving, which the launch reads from
		// the device preferences.
		PlayerData saved = new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
		saved.setStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_INTERSTITIAL_AD, 2);
		for (Flag flag : Flag.values())
			if (flag.name().startsWith("TUTORIAL_PART"))
				saved.setFlag(flag, true);
		saved.save();

		GameStart start = GameStart.launch().untilMenu();
		AdView banner = ReflectionHelpers.getField(start.game().getAdController(), "bannerAd");
		InterstitialAd interstitial = ReflectionHelpers.getField(start.game().getAdController(), "interstitialAd");
		InterstitialAd video = ReflectionHelpers.getField(start.game().getAdController(), "videoAd");
		// The banner sits at index 1 among the children of the game view's parent.
		assertEquals(banner, root(start).getChildAt(1));
		assertTrue(banner.getChildAt(0) instanceof ku);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// A Collectible on a stage is the sign that a run has begun; within 5 seconds the banner
		// must hide, and both interstitial and video ads must have been loaded once.
		start.tap("playButton").until(() -> start.actor(Collectible.class) != null, 5);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertEquals(Arrays.asList("loadAd"), interstitial.getCalls());
		assertEquals(Arrays.asList("loadAd"), video.getCalls());

		start.actor(Collectible.class).applyDecay(10);
		start.until(() -> start.game().isGamePaused(), 5);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Ending the third game adds exactly one isLoaded check to the interstitial's calls, after
		// its loadAd.
		assertEquals(Arrays.asList("loadAd", "isLoaded"), interstitial.getCalls());

		// The first activity is paused, stopped and destroyed before a purchase is set, so the
		// second launch starts from a new activity.
		start.stop().controller.destroy();
		BillingClient.setPurchase("remove.ads", 0);
		GameStart owner = GameStart.launch().untilMenu();
		assertTrue(owner.game().getSettings().getFlag(Flag.REMOVE_ADS_UNLOCKED));
		// The fields are read again because the new launch has its own ad controller.
		banner = ReflectionHelpers.getField(owner.game().getAdController(), "bannerAd");
		interstitial = ReflectionHelpers.getField(owner.game().getAdController(), "interstitialAd");
		owner.tap("playButton").until(() -> owner.actor(Collectible.class) != null, 5);
		owner.actor(Collectible.class).applyDecay(10);
		owner.until(() -> owner.game().isGamePaused(), 5);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertEquals(Arrays.asList(), interstitial.getCalls());
	}

	@After
	public void emptyAccount()
	{
		// The purchase is cleared after each test so later tests launch without remove-ads.
		BillingClient.setPurchase(null, 0);
	}

	private static ViewGroup root(GameStart start)
	{
		return (ViewGroup) start.view.getParent();
	}
}
