/*
 * Implements the game services interface on Google Play Games through a GoogleApiClient.
 * initialize starts connecting. A caller that needs a signed-in player stores a pendingAction,
 * which runs once, either in onConnected or in onSignInSucceeded after a resolution. A failed
 * connection is resolved through an activity with request code 1000, whose result AndroidLauncher
 * forwards back here. After each connection the best score and achievements are reconciled between
 * the local settings and Play Games, and unlocks are always saved locally first.
 */
package com.selmetra.bstash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.Statistic;
import com.selmetra.bstash.services.Achievement2;
import com.selmetra.bstash.services.GameServices;

public class PlayGamesManager extends GameServices<String, String>
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	private GoogleApiClient apiClient;
	/**
	 * While true, a resolution is in progress and further connection failures are only logged; it
	 * is cleared by the sign-in result handlers or by a resolution that fails to start.
	 */
	private boolean resolvingError = false;
	private AndroidLauncher launcher;
	/**
	 * Only one action is kept, so a newer request replaces an older one that has not run yet.
	 */
	private Runnable pendingAction;

	public PlayGamesManager(AndroidLauncher launcher)
	{
		this.launcher = launcher;
		apiClient = new GoogleApiClient.Builder(launcher)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.a(Games.d)
				.a(Games.b)
				.b();
	}

	@Override
	public void initialize()
	{
		Log.d(getClass().getSimpleName(), "Connecting to Google Play services...");
		apiClient.b();
		// The auto-login flag is set as soon as a connection is attempted; only onSignInFailed
		// clears it again.
		settings.setFlag(Flag.AUTO_LOG_TO_PLAY_SERVICES, true);
		settings.save();
	}

	@Override
	public void runWhenSignedIn(Runnable action)
	{
		// Unlike showLeaderboard, the action is stored and initialize is called even when a
		// connection already exists.
		pendingAction = action;
		initialize();
	}

	@Override
	public boolean isSignedIn()
	{
		Log.d(getClass().getSimpleName(), "Connected to Google Play services : " + apiClient.d());
		return apiClient.d();
	}

	@Override
	public void disconnect()
	{
		Log.d(getClass().getSimpleName(), "Disconnecting from Google Play services...");
		apiClient.c();
	}

	@Override
	public void signOut()
	{
		Log.d(getClass().getSimpleName(), "Signing out from Google Play services...");
		launcher.showToast(R.string.signing_out_from_play_services, Toast.LENGTH_SHORT);
		Games.b(apiClient);
		disconnect();
	}

	@Override
	public void submitScore(Statistic statistic, int score)
	{
		// When signed out, the score is dropped rather than queued; syncScore submits the local
		// best after the next connection.
		if (isSignedIn())
		{
			Log.d(getClass().getSimpleName(), String.format("Submitting score '%s' to Google Play Services...", score));
			Games.Leaderboards.a(apiClient, leaderboardIds.get(statistic), score);
		}
	}

	@Override
	public void showLeaderboard(final Statistic statistic)
	{
		// Request code 10001 is not handled in AndroidLauncher.onActivityResult, so closing this
		// screen has no effect here.
		if (isSignedIn())
			launcher.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, leaderboardIds
					.get(statistic)), 10001);
		else
		{
			pendingAction = new Runnable()
			{
				@Override
				public void run()
				{
					// The action checks the connection itself because onSignInSucceeded runs it
					// right after calling apiClient.b() again, and it may also run from
					// onConnected.
					if (apiClient.d())
						launcher.startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient, leaderboardIds.get(statistic)), 10001);
				}
			};

			initialize();
		}
	}

	@Override
	public void showAchievements()
	{
		if (isSignedIn())
			launcher.startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 10002);
		else
		{
			pendingAction = new Runnable()
			{
				@Override
				public void run()
				{
					if (apiClient.d())
						launcher.startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 10002);
				}
			};

			initialize();
		}
	}

	@Override
	public void unlockAchievement(Achievement2 achievement)
	{
		// The unlock is saved locally whether or not a player is signed in, so syncAchievements
		// can push it remotely after a later connection.
		settings.setAchievement(achievement, true);
		settings.save();

		if (isSignedIn())
			Games.Achievements.a(apiClient, achievementIds.get(achievement));
	}

	@Override
	public void onSignInSucceeded()
	{
		// Clearing the flag lets a later connection failure start a new resolution.
		resolvingError = false;
		apiClient.b();
		Log.d(getClass().getSimpleName(), "Signed in to Google Play services.");
		launcher.showToast(R.string.sign_in_success, Toast.LENGTH_LONG);

		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}

		syncScore(Statistic.BEST_SCORE);
		syncAchievements();
	}

	private void syncAchievements()
	{
		Log.d(getClass().getSimpleName(), "Synchronizing achievements...");
		Games.Achievements.load(apiClient, false).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>()
		{
			@Override
			public void onResult(Achievements.LoadAchievementsResult achievementBufferResult)
			{
				for (Achievement remoteAchievement : achievementBufferResult.getAchievements())
				{
					Achievement2 achievement = findAchievement(remoteAchievement.b());
					// With a remote lock and a local unlock, the achievement is unlocked remotely
					// through unlockAchievement, which also saves it locally again. With a remote
					// unlock and no local one, it is only saved locally. When both sides agree,
					// nothing happens.
					if (remoteAchievement.k() != Achievement.STATE_UNLOCKED
							&& settings.hasAchievement(achievement))
					{
						Log.d(getClass().getSimpleName(), String.format("Achievement '%s' is locally unlocked but not remotely. Unlocking...",
								achievement));
						unlockAchievement(achievement);
					}
					else if (remoteAchievement.k() == Achievement.STATE_UNLOCKED
							&& !settings.hasAchievement(achievement))
					{
						Log.d(getClass().getSimpleName(), String.format("Achievement '%s' is remotely unlocked but not locally. Synchronizing...",
								achievement));
						settings.setAchievement(achievement, true);
						settings.save();
					}
				}
				// The achievement buffer is released only after the loop has read every entry.
				achievementBufferResult.getAchievements().release();
			}
		});
	}

	private void syncScore(final Statistic statistic)
	{
		Log.d(getClass().getSimpleName(), "Synchronizing score...");
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(apiClient, leaderboardIds
				.get(statistic), 2, 0).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
		{
			@Override
			public void onResult(Leaderboards.LoadPlayerScoreResult leaderboardScores)
			{
				int localBestScore = settings.getStatistic(Statistic.BEST_SCORE);
				if (leaderboardScores != null && leaderboardScores.getStatus().d() == 0)
				{
					LeaderboardScore remoteBestScore = leaderboardScores.getScore();
					// Ties favour the remote value. With a local 120 and a remote 120, the local
					// setting is rewritten to 120 and nothing is sent; with a local 150 and a
					// remote 120, or no remote score, 150 is submitted. A null result or a
					// non-zero status leaves both sides unchanged.
					if (remoteBestScore != null && remoteBestScore.e() >= localBestScore)
					{
						Log.d(PlayGamesManager.class.getSimpleName(), "Remote best score is better than local score.");
						settings.setStatistic(Statistic.BEST_SCORE, (int) remoteBestScore.e());
						settings.save();
					}
					else
					{
						Log.d(PlayGamesManager.class.getSimpleName(), "Local best score is better than remote score.");
						submitScore(statistic, localBestScore);
					}
				}
			}
		});
	}

	@Override
	public void onSignInFailed()
	{
		resolvingError = false;
		// Turning auto-login off records that sign-in was declined or failed.
		settings.setFlag(Flag.AUTO_LOG_TO_PLAY_SERVICES, false);
		settings.save();

		Log.d(getClass().getSimpleName(), "Sign in to Google Play services failed.");
		launcher.showToast(R.string.sign_in_failed_network_connection, Toast.LENGTH_LONG);
	}

	@Override
	public void onConnected(Bundle bundle)
	{
		Log.d(getClass().getSimpleName(), "Connected to Google Play services.");
		// The action is cleared after running, so it runs only once even though onSignInSucceeded
		// also checks it.
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}

		syncScore(Statistic.BEST_SCORE);
		syncAchievements();
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		Log.d(getClass().getSimpleName(), "Connection to Google Play services suspended.");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		Log.d(getClass().getSimpleName(), "Connection to Google Play services failed : " + result);
		// Take the first failure: the flag is set, and if a resolution starts, the method returns
		// with the flag still set. If the resolution cannot start, the flag is cleared so the next
		// failure can try again.
		if (!resolvingError)
		{
			Log.d(getClass().getSimpleName(), "Resolving connection to Google Play services...");
			resolvingError = true;

			if (!resolveConnectionError(launcher, apiClient, result, 1000, R.string
					.google_play_services_signin_resolve_error))
				Log.d(getClass().getSimpleName(), "Resolving connection to Google Play services failed.");
			else
				return; // the resolution's result reaches onSignInSucceeded or onSignInFailed, which end it

			resolvingError = false;
		}
	}

	public static boolean resolveConnectionError(Activity activity, GoogleApiClient apiClient,
			ConnectionResult result, int requestCode, int resolveErrorMessage)
	{
		boolean success = false;
		// When result.a() is true, a resolution activity is started and true returned; every other
		// path returns false, so the caller clears resolvingError.
		if (result.a())
		{
			try
			{
				result.startResolutionForResult(activity, requestCode);
				success = true;
			}
			catch (IntentSender.SendIntentException e)
			{
				// If the resolution intent cannot be sent, apiClient.b() is called and false is
				// still returned.
				apiClient.b();
			}
		}
		else
		{
			// Falls back to a plain dialog with the given message when Play Services offers no
			// error dialog for this code.
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.c(),
					activity, requestCode);

			if (errorDialog != null)
				errorDialog.show();
			else
				showErrorDialog(activity, activity.getString(resolveErrorMessage));
		}
		return success;
	}

	public static void showErrorDialog(Activity activity, String error)
	{
		// The neutral button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity)
				.setMessage(error)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}
}
