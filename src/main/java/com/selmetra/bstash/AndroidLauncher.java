/*
 * Hosts the libGDX game in a full-screen activity and wires the Android service implementations
 * into it. onCreate creates the Play Games, ad and billing managers and maps each leaderboard and
 * achievement enum to its Play Games id. It then passes all of them to GameMain and places the
 * game view in a RelativeLayout root, which the banner is later added to. The public helpers post
 * view changes and toasts to the UI thread, so the managers can call them from any thread. Sign-in
 * resolution results come back through onActivityResult and are forwarded to the game services.
 */
package com.selmetra.bstash;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.selmetra.bstash.player.Statistic;
import com.selmetra.bstash.services.Achievement2;
import com.selmetra.bstash.services.AdController;
import com.selmetra.bstash.services.GameServices;
import com.selmetra.bstash.services.StoreListener;

public class AndroidLauncher extends AndroidApplication
{
	private RelativeLayout rootLayout;

	private GameServices gameServices;
	private StoreListener billingManager;
	private AdController adManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// rootLayout is created before the managers because AdManager adds its banner into it
		// through addView, which would fail on a null root.
		rootLayout = new RelativeLayout(this);
		// Window features have to be requested before setContentView, which is why this comes
		// before the content is set at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;

		// PlayGamesManager looks these ids up by enum in leaderboardIds and achievementIds, so
		// each enum used for a score or unlock needs an entry here before the game runs.
		gameServices = new PlayGamesManager(this);
		gameServices.putLeaderboardId(Statistic.BEST_SCORE, "CgkI28vx5bcbEAIQAA");
		gameServices.putAchievementId(Achievement2.USE_ALL_BONUS_ONCE, "CgkI28vx5bcbEAIQBg");
		gameServices.putAchievementId(Achievement2.SCORE_50, "CgkI28vx5bcbEAIQBw");
		gameServices.putAchievementId(Achievement2.SCORE_100, "CgkI28vx5bcbEAIQCA");
		gameServices.putAchievementId(Achievement2.SCORE_150, "CgkI28vx5bcbEAIQCQ");
		gameServices.putAchievementId(Achievement2.SCORE_200, "CgkI28vx5bcbEAIQCg");
		gameServices.putAchievementId(Achievement2.SCORE_300, "CgkI28vx5bcbEAIQCw");
		gameServices.putAchievementId(Achievement2.SCORE_500, "CgkI28vx5bcbEAIQDA");
		gameServices.putAchievementId(Achievement2.SKINS_2, "CgkI28vx5bcbEAIQDQ");
		gameServices.putAchievementId(Achievement2.SKINS_5, "CgkI28vx5bcbEAIQDg");
		gameServices.putAchievementId(Achievement2.SKINS_10, "CgkI28vx5bcbEAIQDw");
		gameServices.putAchievementId(Achievement2.SKINS_20, "CgkI28vx5bcbEAIQEA");
		gameServices.putAchievementId(Achievement2.SKINS_30, "CgkI28vx5bcbEAIQEQ");
		gameServices.putAchievementId(Achievement2.SKINS_40, "CgkI28vx5bcbEAIQEg");
		gameServices.putAchievementId(Achievement2.ACTIVATED_ALL_SWITCH_CONTAINERS_MALUSES, "CgkI28vx5bcbEAIQEw");
		gameServices.putAchievementId(Achievement2.ACTIVATED_ALL_FASTER_COLLECTIBLE_DEATH_MALUSES, "CgkI28vx5bcbEAIQFA");
		gameServices.putAchievementId(Achievement2.NO_BONUS_ACTIVATED, "CgkI28vx5bcbEAIQFQ");
		gameServices.putAchievementId(Achievement2.USA_RUS_1, "CgkI28vx5bcbEAIQFg");
		gameServices.putAchievementId(Achievement2.GBR_FRA_1, "CgkI28vx5bcbEAIQFw");
		gameServices.putAchievementId(Achievement2.BEL_DEU_1, "CgkI28vx5bcbEAIQGA");
		gameServices.putAchievementId(Achievement2.NLD_DNK_1, "CgkI28vx5bcbEAIQGQ");
		gameServices.putAchievementId(Achievement2.BRA_ARG_1, "CgkI28vx5bcbEAIQGg");
		gameServices.putAchievementId(Achievement2.NZL_AUS_1, "CgkI28vx5bcbEAIQGw");
		gameServices.putAchievementId(Achievement2.EARTH_MOON_1, "CgkI28vx5bcbEAIQHA");

		// The ad manager is built first because BillingManager takes it and passes it to each
		// Reward.grant.
		adManager = new AdManager(this);
		billingManager = new BillingManager(this, adManager);
		View gameView = initializeForView(new GameMain(new PreferenceSettings(this), new AndroidSocialActions(this),
				gameServices, billingManager, adManager), config);

		rootLayout.addView(gameView);
		setContentView(rootLayout);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// The client is disconnected only when it is connected, so an activity that never signed
		// in leaves the client untouched when it stops.
		if (gameServices.isSignedIn())
			gameServices.disconnect();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d(getClass().getSimpleName(), "Resume");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code that PlayGamesManager.onConnectionFailed passes to
		// resolveConnectionError, so only the sign-in resolution lands here. The leaderboard and
		// achievement screens use 10001 and 10002 and are ignored.
		if (requestCode == 1000)
		{
			if (resultCode == RESULT_OK)
				gameServices.onSignInSucceeded();
			else
				gameServices.onSignInFailed();
		}
	}

	public void addView(final View view, final ViewGroup.LayoutParams params)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				rootLayout.addView(view, params);
			}
		});
	}

	public void setViewVisible(final View view, final boolean visible)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// INVISIBLE rather than GONE, so a hidden view still takes up its layout space.
				if (visible)
					view.setVisibility(View.VISIBLE);
				else
					view.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void showToast(final int stringId, final int duration)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// stringId is resolved inside the runnable, on the UI thread, against this
				// activity's resources.
				Toast.makeText(AndroidLauncher.this, getString(stringId), duration).show();
			}
		});
	}
}
