/*
 * Connects the game's ad controller to AdMob on Android. initSdk builds a banner anchored
 * bottom-centre plus two interstitial slots, and the other overrides load, show or hide them.
 * Every step that touches an ad view is posted to the launcher's UI thread, either here or inside
 * AndroidLauncher.addView and setViewVisible, so callers need not be on that thread. initSdk has
 * to run before any other override, because they all dereference the ad fields it creates.
 */
package com.selmetra.bstash;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.selmetra.bstash.services.AdController;

public class AdManager extends AdController
{
	private AndroidLauncher launcher;
	private AdView bannerAd;
	private InterstitialAd interstitialAd, videoAd;

	public AdManager(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}

	@Override
	protected void initSdk()
	{
		MobileAds.initialize(launcher, "YOUR_ADMOB_APP_ID");

		bannerAd = new AdView(launcher);
		bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		bannerAd.setAdSize(AdSize.BANNER);
		RelativeLayout.LayoutParams bannerAdParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerAdParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerAdParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		launcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				bannerAd.setAdListener(new AdListener()
				{
					@Override
					public void onAdLoaded()
					{
						Log.d(AdManager.class.getSimpleName(), "Banner loaded.");
						// A banner that finishes loading while the game is paused is hidden again
						// at once, subject to the controller's hideBannerIfAllowed rule.
						if (gameContext.isGamePaused())
							hideBannerIfAllowed();
					}

					@Override
					public void onAdFailedToLoad(int errorCode)
					{
						Log.d(AdManager.class.getSimpleName(), "Error while loading banner : " + errorCode);
					}

					@Override
					public void onAdClicked()
					{
						Log.d(AdManager.class.getSimpleName(), "Banner clicked.");
					}
				});
			}
		});
		launcher.addView(bannerAd, bannerAdParams);

		interstitialAd = new InterstitialAd(launcher);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		videoAd = new InterstitialAd(launcher);
		videoAd.setAdUnitId("YOUR_VIDEO_AD_UNIT_ID");
	}

	@Override
	protected void requestBanner()
	{
		Log.d(getClass().getSimpleName(), "Loading banner...");
		launcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				bannerAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	@Override
	protected void showBannerView()
	{
		Log.d(getClass().getSimpleName(), "Showing banner...");
		// The launcher posts the visibility change to the UI thread, and the invalidate is posted
		// after it so the banner redraws.
		launcher.setViewVisible(bannerAd, true);
		launcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				bannerAd.invalidate();
			}
		});
	}

	@Override
	protected void hideBannerView()
	{
		Log.d(getClass().getSimpleName(), "Hiding banner...");
		// The banner is made INVISIBLE rather than removed, so it keeps its place in the root
		// layout and can be shown again without being re-added.
		launcher.setViewVisible(bannerAd, false);
	}

	@Override
	protected void showInterstitialAd()
	{
		Log.d(getClass().getSimpleName(), "Showing static interstitial ad...");
		launcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// If the interstitial has not finished loading, nothing is shown and the counter
				// is left as it is; it is reset only when an ad is actually shown.
				if (interstitialAd.isLoaded())
				{
					interstitialAd.show();
					resetInterstitialCounter();
				}
			}
		});
	}

	@Override
	protected void requestVideo()
	{
		Log.d(getClass().getSimpleName(), "Fetching video ad...");
		launcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Both slots are refreshed together, so the static interstitial is only ever
				// loaded through requestVideo.
				interstitialAd.loadAd(new AdRequest.Builder().build());
				videoAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	@Override
	protected boolean showVideoAd()
	{
		Log.d(getClass().getSimpleName(), "Showing video ad...");
		launcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (videoAd.isLoaded())
				{
					videoAd.show();
					resetInterstitialCounter();
				}
			}
		});

		// The result is true whether or not a video was loaded, because the isLoaded check and
		// show run later on the UI thread.
		return true;
	}

	@Override
	public void openPrivacyPolicy()
	{
		launcher.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://policy.example/document")));
	}
}
