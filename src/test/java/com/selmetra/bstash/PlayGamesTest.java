/*
 * Robolectric tests of game-services sign-in, driving the real menu through GameStart and
 * inspecting the services client the game holds. The first test saves a best score and an
 * achievement before launch so the sign-in at startup has local progress to send. It then signs
 * out and back in from settings, and reads both the client's server object and the player data to
 * check that scores and achievements travel in both directions. It ends by checking the stop and
 * failed sign-in paths. The second test checks that the achievements and leaderboards buttons
 * start the expected activities, both from the menu and after a run ends.
 */
package com.selmetra.bstash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.a_2;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;
import com.selmetra.bstash.services.Achievement2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest
{
	/**
	 * Service ids used to query and change the server object's state. They must match the ids the
	 * game uses for the best-score leaderboard and the SCORE_50 and SCORE_100 achievements.
	 */
	private static final String LEADERBOARD = "CgkI28vx5bcbEAIQAA";
	private static final String SCORE_50 = "CgkI28vx5bcbEAIQBw";
	private static final String SCORE_100 = "CgkI28vx5bcbEAIQCA";

	@Test
	public void signsInAtLaunchSyncsBothWaysSignsOutDisconnectsOnStopAndReportsAFailedSignIn()
	{
		// Seeded before launch with a best score of 120 and SCORE_50 unlocked locally. Right after
		// launch, the server is expected to hold 120.
		PlayerData saved = new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
		saved.setStatistic(Statistic.BEST_SCORE, 120);
		saved.setAchievement(Achievement2.SCORE_50, true);
		saved.save();

		GameStart start = GameStart.launch().untilMenu();
		GoogleApiClient client = client(start);
		// The client's inner object is cast to the test's server type so its scores and unlocks
		// can be read and changed directly.
		a_2 server = (a_2) client.getClient();
		PlayerData data = start.game().getSettings();
		assertTrue(client.d());
		assertEquals(120L, (long) server.getBestScore(LEADERBOARD));

		// The toggle lives in the settings screen, so the test waits, bounded by 2, for it to
		// exist before tapping it.
		start.tap("settingsButton").until(() -> start.button("playServicesOnButton") != null, 2).tap("playServicesOnButton");
		assertFalse(client.d());
		assertFalse(data.getFlag(Flag.AUTO_LOG_TO_PLAY_SERVICES));
		assertEquals(start.activity.getString(R.string.signing_out_from_play_services), ShadowToast.getTextOfLatestToast());

		// Server state is changed while signed out. After signing back in, the test expects
		// SCORE_50 to be unlocked on the server, and SCORE_100 and a best score of 300 (over the
		// local 120) to reach the player data.
		server.reveal(SCORE_50);
		server.a(null, SCORE_100);
		server.a(null, LEADERBOARD, 300, null);
		// After signing out, the same toggle is found under the playServicesOffButton style.
		start.tap("playServicesOffButton");
		assertTrue(client.d());
		assertTrue(data.getFlag(Flag.AUTO_LOG_TO_PLAY_SERVICES));
		assertTrue(server.isUnlocked(SCORE_50));
		assertTrue(data.hasAchievement(Achievement2.SCORE_100));
		assertEquals(300, (int) data.getStatistic(Statistic.BEST_SCORE));

		// Stopping the activity ends the session. A cancelled result with request code 1000 is
		// then handled as a failed sign-in: the auto sign-in flag is cleared and the
		// network-failure toast is shown.
		start.stop();
		assertFalse(client.d());
		start.activity.onActivityResult(1000, Activity.RESULT_CANCELED, null);
		assertFalse(data.getFlag(Flag.AUTO_LOG_TO_PLAY_SERVICES));
		assertEquals(start.activity.getString(R.string.sign_in_failed_network_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void achievementsAndLeaderboardsButtonsOpenPlayGamesSigningInFirst()
	{
		// Auto sign-in is off so the menu starts signed out. Every TUTORIAL_PART flag is set so
		// the run in the second half starts without tutorial steps.
		PlayerData saved = new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
		saved.setFlag(Flag.AUTO_LOG_TO_PLAY_SERVICES, false);
		for (Flag flag : Flag.values())
			if (flag.name().startsWith("TUTORIAL_PART"))
				saved.setFlag(flag, true);
		saved.save();

		GameStart start = GameStart.launch().untilMenu();
		assertFalse(client(start).d());
		start.tap("achievementsButton");
		assertTrue(client(start).d());
		assertOpened(start, "com.google.android.gms.games.VIEW_ACHIEVEMENTS", 10002);
		start.tap("leaderboardsButton");
		assertOpened(start, "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", 10001);

		// Starts a run, waits up to 5 for a collectible, and decays it by 10. The test then waits
		// for a leaderboards button on the screen that follows the run.
		start.tap("playButton").until(() -> start.actor(Collectible.class) != null, 5);
		start.actor(Collectible.class).applyDecay(10);
		start.until(() -> start.button("leaderboardsButton") != null, 5).tap("leaderboardsButton");
		assertOpened(start, "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", 10001);
		start.tap("achievementsButton");
		assertOpened(start, "com.google.android.gms.games.VIEW_ACHIEVEMENTS", 10002);
	}

	/**
	 * Takes the next activity started for a result from the activity shadow. Each call consumes
	 * one intent, so calls must follow their taps in order.
	 */
	private static void assertOpened(GameStart start, String action, int requestCode)
	{
		IntentForResult opened = shadowOf(start.activity).getNextStartedActivityForResult();
		assertEquals(action, opened.intent.getAction());
		assertEquals(requestCode, opened.requestCode);
	}

	/**
	 * Reads the private apiClient field of the game's services object by reflection. Renaming that
	 * field breaks these tests at run time, not at compile time.
	 */
	private static GoogleApiClient client(GameStart start)
	{
		return ReflectionHelpers.getField(start.game().getGameServices(), "apiClient");
	}
}
