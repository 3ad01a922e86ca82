package com.selmetra.bstash.services;

import com.badlogic.gdx.Gdx;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;

/**
 * Subclasses supply the SDK calls, and every public entry point does nothing once
 * REMOVE_ADS_UNLOCKED is set. setSettings must run first, because settings is read without a null
 * check.
 */
public abstract class AdController {
	protected GameMain gameContext;
	private boolean interstitialShown = false;
	private boolean videoFetched = false;

	private PlayerData settings;

	public void setSettings(PlayerData settings) {
		this.settings = settings;
	}

	public void setGameContext(GameMain gameContext) {
		this.gameContext = gameContext;
	}

	protected void resetInterstitialCounter() {
		// showInterstitial never resets this counter, so it stays at or above 3 until this runs.
		settings.setStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_INTERSTITIAL_AD, 0);
		settings.save();
	}

	/**
	 * Initialize Ad service.
	 */
	public void initializeAds() {
		if (!settings.getFlag(Flag.REMOVE_ADS_UNLOCKED)) {
			Gdx.app.log(getClass().getSimpleName(), "Initializing Ad service...");
			initSdk();
		} else {
			Gdx.app.log(getClass().getSimpleName(), "Remove ads IAP unlocked, Ad service is not initialized.");
		}
	}

	/**
	 * Loads banner if enabled.
	 */
	public void loadBanner() {
		if (!settings.getFlag(Flag.REMOVE_ADS_UNLOCKED)) {
			requestBanner();
		}
	}

	/**
	 * Shows banner if allowed.
	 */
	public void showBannerIfAllowed() {
		if (!settings.getFlag(Flag.REMOVE_ADS_UNLOCKED)) {
			showBannerView();
		}
	}

	/**
	 * Hides banner if allowed.
	 */
	public void hideBannerIfAllowed() {
		if (!settings.getFlag(Flag.REMOVE_ADS_UNLOCKED)) {
			hideBannerView();
		}
	}

	/**
	 * Shows interstitial.
	 *
	 * @return true if enough games were played since the last interstitial.
	 */
	public boolean showInterstitial() {
		if (!settings.getFlag(Flag.REMOVE_ADS_UNLOCKED)) {
			int gamesPlayedCount = settings.getStatistic(Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_INTERSTITIAL_AD);
			Gdx.app.log(getClass().getSimpleName(), String.format("Showing interstitial (gamesPlayedCount=%d)", gamesPlayedCount));
			// Needs at least 3 games since the last reset; a count of 2, for example, returns
			// false.
			if (gamesPlayedCount >= 3) {
				// After an interstitial was shown, the next eligible call shows a video ad and
				// clears both flags, or otherwise shows the interstitial again.
				if (interstitialShown) {
					if (showVideoAd()) {
						videoFetched = false;
						interstitialShown = false;
					} else {
						showInterstitialAd();
					}
				} else {
					showInterstitialAd();
					videoFetched = false;
					interstitialShown = true;
				}
				// True whenever the threshold is met, including the call that shows the video ad.
				return true;
			}
		}
		return false;
	}

	/**
	 * Fetch video if needed.
	 */
	public void fetchVideoIfNeeded() {
		if (!settings.getFlag(Flag.REMOVE_ADS_UNLOCKED)) {
			if (videoFetched) {
				Gdx.app.log(getClass().getSimpleName(), "A video has already been fetched but not showed.");
			} else {
				requestVideo();
				videoFetched = true;
			}
		}
	}

	/**
	 * Initialize Ad SDK.
	 */
	protected abstract void initSdk();

	/**
	 * Requests ad banner.
	 */
	protected abstract void requestBanner();

	/**
	 * Shows ad banner.
	 */
	protected abstract void showBannerView();

	/**
	 * Hides ad banner.
	 */
	protected abstract void hideBannerView();

	/**
	 * Shows interstitial ad.
	 */
	protected abstract void showInterstitialAd();

	/**
	 * Requests video.
	 */
	protected abstract void requestVideo();

	/**
	 * @return true if the video ad has been asked to show, false otherwise.
	 */
	protected abstract boolean showVideoAd();

	/**
	 * Opens the privacy policy.
	 */
	public abstract void openPrivacyPolicy();
}
