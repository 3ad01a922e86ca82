/*
 * Checks the ad controller's decisions without an ad SDK. An anonymous subclass records a label
 * for each SDK hook it reaches, and showVideoAd reports the videoLoaded field. The controller
 * reads preference-backed player data, so the flags and counters set here drive what it does.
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest
{
	/**
	 * Handed to the controller through setSettings; tests change its flags and counters directly.
	 */
	private final PlayerData data = new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
	private final List<String> calls = new ArrayList<>();
	private boolean videoLoaded;

	private final AdController ads = new AdController()
	{
		@Override protected void initSdk() { calls.add("init"); }
		@Override protected void requestBanner() { calls.add("display"); }
		@Override protected void showBannerView() { calls.add("remove"); }
		@Override protected void hideBannerView() { calls.add("loadVideo"); }
		@Override protected void showInterstitialAd() { calls.add("interstitial"); }
		@Override protected void requestVideo() { calls.add("request"); }
		// Returns false until a test sets videoLoaded, which lets the fallback after a missing
		// video be traced.
		@Override protected boolean showVideoAd() { calls.add("video"); return videoLoaded; }
		@Override public void openPrivacyPolicy() { }
	};

	@Before
	public void setUp()
	{
		// Gdx.app becomes a proxy whose every method returns null, so the controller can call it
		// without a running libGDX application.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> null);
		ads.setSettings(data);
	}

	@Test
	public void entryPointsReachTheSdkUntilRemoveAdsIsOwned()
	{
		ads.initializeAds();
		ads.loadBanner();
		ads.showBannerIfAllowed();
		ads.hideBannerIfAllowed();
		// While ads are not removed, each entry point reaches one hook, in call order.
		assertEquals(Arrays.asList("init", "display", "remove", "loadVideo"), calls);

		data.setFlag(Flag.REMOVE_ADS_UNLOCKED, true);
		data.setStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_INTERSTITIAL_AD, 5);
		calls.clear();
		ads.initializeAds();
		ads.loadBanner();
		ads.showBannerIfAllowed();
		ads.hideBannerIfAllowed();
		ads.fetchVideoIfNeeded();
		assertFalse(ads.showInterstitial());
		// With REMOVE_ADS_UNLOCKED set, no hook is reached and no interstitial shows, even with
		// five games counted.
		assertEquals(Arrays.asList(), calls);
	}

	@Test
	public void interstitialNeedsThreeGamesThenAlternatesWithTheVideoAndVideosAreFetchedOnce()
	{
		ads.fetchVideoIfNeeded();
		// Two fetches in a row record a single request.
		ads.fetchVideoIfNeeded();
		data.setStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_INTERSTITIAL_AD, 2);
		// Two games since the last interstitial are not enough.
		assertFalse(ads.showInterstitial());
		assertEquals(Arrays.asList("request"), calls);

		data.setStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_INTERSTITIAL_AD, 3);
		// At 3 games an interstitial shows; the next fetch requests again. The next call tries the
		// video, which is not loaded, so an interstitial shows instead. Once the video is loaded
		// it shows, and the call after it shows an interstitial. The count stays 3 throughout, so
		// showing does not reset it.
		assertTrue(ads.showInterstitial());
		ads.fetchVideoIfNeeded();
		assertTrue(ads.showInterstitial());
		videoLoaded = true;
		assertTrue(ads.showInterstitial());
		assertTrue(ads.showInterstitial());
		assertEquals(Arrays.asList("request", "interstitial", "request", "video", "interstitial", "video", "interstitial"), calls);

		// resetInterstitialCounter saves 0, as the fresh read shows.
		ads.resetInterstitialCounter();
		assertEquals(0, (int) new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData()
				.getStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_INTERSTITIAL_AD));
	}
}
