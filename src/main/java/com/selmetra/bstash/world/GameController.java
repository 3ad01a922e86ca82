/*
 * Runs one game session over a GameWorld and a GameHud, joined by an OverlayStage input handler
 * that initialize builds, so initialize must come before any other call. start may grant free
 * bonuses or a free fast-forward and show a tutorial first, then beginRun turns on input and
 * starts the world, after a countdown when fast-forward is used. Each update refreshes the score,
 * checks whether the run is lost and unlocks score achievements. A lost run leads to a
 * second-chance dialog, which retry follows by reviving the world, or to recording the best score
 * and showing stats. The shared gameOver flag gates pause, resume and the loss check.
 */
package com.selmetra.bstash.world;

import com.badlogic.gdx.Gdx;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.audio.Speed;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.bonus.MalusType;
import com.selmetra.bstash.hud.GameHud;
import com.selmetra.bstash.hud.TutorialPart;
import com.selmetra.bstash.screens.SkinType;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;
import com.selmetra.bstash.screen.OverlayStage;
import com.selmetra.bstash.services.AdController;
import com.selmetra.bstash.services.Achievement2;
import com.selmetra.bstash.services.GameServices;
import com.selmetra.bstash.services.RateAppManager;

public class GameController {

	private GameMain game;

	private GameServices gameServices;
	private AdController adController;
	private RateAppManager rateAppManager;
	private PlayerData playerData;

	private GameWorld world;
	private GameHud ui;
	private OverlayStage inputHandler;

	/**
	 * Continues used since start reset it; retry adds one, and gameOver offers an owned
	 * SECOND_CHANCE only while this is below maxContinues.
	 */
	private int continueCount;
	private int maxContinues;
	/**
	 * Set by gameOver() and cleared by beginRun's runnable or retry's callback; while true,
	 * checkGameOver does nothing and pause and resume are no-ops.
	 */
	private boolean gameOver;

	/**
	 * Caches the services and player data from game, builds the input handler around this
	 * controller, and allows one paid continue per run.
	 */
	public void initialize(GameMain game, GameWorld world, GameHud ui) {
		this.game = game;
		this.gameServices = game.getGameServices();
		this.adController = game.getAdController();
		this.rateAppManager = game.getRateAppManager();
		this.playerData = game.getSettings();

		this.world = world;
		this.ui = ui;
		inputHandler = new OverlayStage(this, world, ui);
		maxContinues = 1;
	}

	public void start(final boolean fastForward) {
		Gdx.app.log(getClass().getSimpleName(), String.format(
				"[GAMEPLAY] Starting game (fastforward=%s)", fastForward));

		// The fast-forward offer is only evaluated, and so only granted, when no free bonuses were
		// given, so one start hands out at most one gift.
		final boolean freeBonusesOffered = offerFreeBonuses();
		final boolean fastForwardOffered = !freeBonusesOffered ? offerFastForward()
				: false;
		world.reset();
		world.initWorld();
		// Bonuses are on once the free-bonus flag is set or the player has a positive entity
		// count.
		world.setBonusesEnabled(playerData.getFlag(Flag.FREE_BONUSES_OFFERED)
				|| playerData.hasPositiveEntityCount());
		continueCount = 0;

		ui.setScoreVisible(false);
		ui.setPauseButtonVisible(false);

		if (freeBonusesOffered) {
			// offerFreeBonuses has just set the flag, so bonuses were turned on above; they stay
			// off until the bonus tutorial closes and its callback turns them back on.
			world.setBonusesEnabled(false);
			ui.showBonusTutorial(new Runnable() {
				@Override
				public void run() {
					world.setBonusesEnabled(true);
					beginRun(fastForward);
				}
			});
		} else if (fastForwardOffered) {
			// The first callback starts a normal run and the second a fast-forward run; the
			// fastForward argument is not used on this path.
			ui.showFastForwardTutorial(new Runnable() {
				@Override
				public void run() {
					beginRun(false);
				}
			}, new Runnable() {
				@Override
				public void run() {
					beginRun(true);
				}
			});
		} else {
			beginRun(fastForward);
		}
		// Speed and music are set at once, even while a tutorial or the countdown still holds back
		// the run.
		game.setSpeed(Speed.NORMAL);
		game.playMusic();
	}

	/**
	 * Fetches a video ad, hides the banner, then starts the run through one runnable, either at
	 * once or when the countdown ends.
	 */
	private void beginRun(final boolean fastForward) {
		adController.fetchVideoIfNeeded();
		adController.hideBannerIfAllowed();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ui.setPaused(false);
				gameOver = false;
				inputHandler.enableWorldInput();
				ui.setScoreVisible(true);
				ui.setPauseButtonVisible(true);
				world.startRun(fastForward);
				world.setPaused(false);
			}
		};
		// One FASTFORWARD is taken and saved before the countdown; the run only starts once the countdown
		// ends.
		if (fastForward) {
			PlayerData playerData = game.getSettings();
			playerData.removeConsumable(Consumable.FASTFORWARD, 1);
			playerData.save();
			ui.setCountdownVisible(true);
			ui.startCountdown(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Achievements are checked every frame, even after a loss; each unlock request repeats until
	 * playerData.hasAchievement reports it.
	 */
	public void update(float delta) {
		ui.updateScore(delta);
		checkGameOver();
		checkAchievements();
	}

	public void pause() {
		// Ignored after game over or while a tutorial is open, so those screens keep their own paused
		// state.
		if (!gameOver && !ui.hasOpenTutorial()) {
			adController.showBannerIfAllowed();
			world.setPaused(true);
			inputHandler.disableWorldInput();
			ui.setPaused(true);
			ui.setPauseOverlayVisible(true);
			game.pauseMusic();
		}
	}

	public void resume() {
		if (!gameOver && !ui.hasOpenTutorial()) {
			adController.hideBannerIfAllowed();
			world.setPaused(false);
			inputHandler.enableWorldInput();
			ui.setPaused(false);
			ui.setPauseOverlayVisible(false);
			game.playMusic();
		}
	}

	/**
	 * getPaused returns a Boolean that may be null; null counts as playable, as does false.
	 */
	public boolean canPlay() {
		return world.getPaused() == null
				|| !world.getPaused();
	}

	private void checkGameOver() {
		// The gameOver guard makes gameOver() run once per loss until retry or a new run clears
		// it.
		if (!gameOver
				&& (world.hasContainerMistake() || world.hasDeadCollectible())) {
			gameOver();
		}
	}

	/**
	 * Counts the game toward the rate-app and interstitial counters, saves, shows ads, stops the
	 * music and input, then picks the second-chance or stats path.
	 */
	private void gameOver() {
		playerData.addStatistic(
				Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_RATE_APP_SUGGEST, 1);
		playerData.addStatistic(
				Statistic.NUMBER_OF_GAMES_PLAYED_SINCE_LAST_INTERSTITIAL_AD, 1);
		playerData.save();
		adController.showBannerIfAllowed();
		adController.showInterstitial();

		Gdx.app.log(getClass().getSimpleName(), String.format("[GAMEPLAY] Game over (score=%s)",
				getScore()));

		game.pauseMusic();
		game.setSpeed(Speed.NORMAL);
		// Runs scoring 50 or more feed offerFastForward: the third such run brings the statistic
		// to 3, so the next start grants a free FASTFORWARD if none was offered yet.
		if (getScore() >= 50) {
			playerData.addStatistic(
					Statistic.NUMBER_OF_SCORES_HIGHER_THAN_FASTFORWARD_THRESHOLD,
					1);
			playerData.save();
		}
		gameOver = true;
		world.pause();
		inputHandler.disableWorldInput();
		ui.setPauseButtonVisible(false);
		// The first run scoring 50 or more grants a free SECOND_CHANCE and shows the second-chance
		// tutorial. Later runs continue directly if a continue is left and one is owned; otherwise
		// the score is recorded and stats shown.
		if (offerSecondChance()) {
			ui.showSecondChanceTutorial(new Runnable() {
				@Override
				public void run() {
					showSecondChanceDialog();
				}
			});
		} else if (continueCount < maxContinues
				&& game.getSettings().getConsumable(Consumable.SECOND_CHANCE) > 0) {
			// offerSecondChance is checked first because it grants the consumable. Example: with
			// maxContinues 1, one retry makes continueCount 1, so a second loss goes to stats even
			// if a SECOND_CHANCE remains.
			showSecondChanceDialog();
		} else {
			// Only a score above the stored best is saved and sent to game services; an equal
			// score changes nothing.
			int score = getScore();
			if (score > playerData.getStatistic(Statistic.BEST_SCORE)) {
				playerData.setStatistic(Statistic.BEST_SCORE, score);
				playerData.save();
				gameServices.submitScore(Statistic.BEST_SCORE, score);
			}
			ui.showStats();
		}
	}

	/**
	 * Each threshold is checked on its own, so a score of 160 requests SCORE_50, SCORE_100 and
	 * SCORE_150 in one call.
	 */
	private void checkAchievements() {
		int score = getScore();
		if (score >= 50
				&& !playerData.hasAchievement(Achievement2.SCORE_50)) {
			gameServices.unlockAchievement(Achievement2.SCORE_50);
		}
		if (score >= 100
				&& !playerData.hasAchievement(Achievement2.SCORE_100)) {
			gameServices.unlockAchievement(Achievement2.SCORE_100);
		}
		if (score >= 150
				&& !playerData.hasAchievement(Achievement2.SCORE_150)) {
			gameServices.unlockAchievement(Achievement2.SCORE_150);
		}
		if (score >= 200
				&& !playerData.hasAchievement(Achievement2.SCORE_200)) {
			gameServices.unlockAchievement(Achievement2.SCORE_200);
		}
		if (score >= 300
				&& !playerData.hasAchievement(Achievement2.SCORE_300)) {
			gameServices.unlockAchievement(Achievement2.SCORE_300);
		}
		if (score >= 500
				&& !playerData.hasAchievement(Achievement2.SCORE_500)) {
			gameServices.unlockAchievement(Achievement2.SCORE_500);
		}
		checkCountryPair(score, SkinType.USA, SkinType.RUS,
				Achievement2.USA_RUS_1);
		checkCountryPair(score, SkinType.GBR, SkinType.FRA,
				Achievement2.GBR_FRA_1);
		checkCountryPair(score, SkinType.BEL, SkinType.DEU,
				Achievement2.BEL_DEU_1);
		checkCountryPair(score, SkinType.NLD, SkinType.DNK,
				Achievement2.NLD_DNK_1);
		checkCountryPair(score, SkinType.BRA, SkinType.ARG,
				Achievement2.BRA_ARG_1);
		checkCountryPair(score, SkinType.NZL, SkinType.AUS,
				Achievement2.NZL_AUS_1);
		checkCountryPair(score, SkinType.EARTH, SkinType.MOON,
				Achievement2.EARTH_MOON_1);

		// With none of a malus type spawned, activated and spawned are both 0, so that condition
		// already holds at score 200.
		StatsCounter statsCounter = world.getTracker();
		if (score >= 200
				&& statsCounter
						.allMalusesActivated(MalusType.FASTER_COLLECTIBLE_DEATH)
				&& !playerData
						.hasAchievement(Achievement2.ACTIVATED_ALL_FASTER_COLLECTIBLE_DEATH_MALUSES)) {
			gameServices
					.unlockAchievement(Achievement2.ACTIVATED_ALL_FASTER_COLLECTIBLE_DEATH_MALUSES);
		}
		if (score >= 200
				&& statsCounter
						.allMalusesActivated(MalusType.SWITCH_CONTAINERS)
				&& !playerData
						.hasAchievement(Achievement2.ACTIVATED_ALL_SWITCH_CONTAINERS_MALUSES)) {
			gameServices
					.unlockAchievement(Achievement2.ACTIVATED_ALL_SWITCH_CONTAINERS_MALUSES);
		}
		// True only when no bonus of any type was activated during the run.
		if (score >= 200
				&& statsCounter.getTotalActivatedBonuses() == 0
				&& !playerData
						.hasAchievement(Achievement2.NO_BONUS_ACTIVATED)) {
			gameServices.unlockAchievement(Achievement2.NO_BONUS_ACTIVATED);
		}
	}

	/**
	 * Matches the selected skin pair in either order: skin A RUS with skin B USA satisfies the USA
	 * and RUS pair just as USA with RUS does.
	 */
	private void checkCountryPair(int score, SkinType type1, SkinType type2,
			Achievement2 achievement) {
		SkinType currentLeft = playerData.getSelectedSkinA();
		SkinType currentRight = playerData.getSelectedSkinB();
		if (score >= 200
				&& !playerData.hasAchievement(achievement)
				&& ((currentLeft == type1 && currentRight == type2) || (currentLeft == type2 && currentRight == type1))) {
			gameServices.unlockAchievement(achievement);
		}
	}

	private void showSecondChanceDialog() {
		// When the timer runs out, the score is recorded and stats are shown; continuing goes
		// through retry instead.
		ui.setSecondChanceVisible(true);
		ui.startSecondChanceTimer(new Runnable() {
			@Override
			public void run() {
				ui.setSecondChanceVisible(false);
				int score = getScore();
				if (score > playerData.getStatistic(Statistic.BEST_SCORE)) {
					playerData.setStatistic(Statistic.BEST_SCORE, score);
					playerData.save();
					gameServices.submitScore(Statistic.BEST_SCORE, score);
				}
				ui.showStats();
			}
		});
	}

	/**
	 * One-time gift: only when the flag is unset and all three bonuses are discovered, it adds one
	 * of each and saves the flag, so later starts return false.
	 */
	private boolean offerFreeBonuses() {
		boolean offered;
		if (!playerData.getFlag(Flag.FREE_BONUSES_OFFERED)
				&& playerData.getFlag(Flag.BONUS_ATTRACT_DISCOVERED)
				&& playerData.getFlag(Flag.BONUS_FREEZE_DISCOVERED)
				&& playerData.getFlag(Flag.BONUS_TELEPORT_DISCOVERED)) {
			playerData.addBonus(BonusType.ATTRACT, 1);
			playerData.addBonus(BonusType.TELEPORT, 1);
			playerData.addBonus(BonusType.FREEZE, 1);
			playerData.setFlag(Flag.FREE_BONUSES_OFFERED, true);
			playerData.save();
			offered = true;
		} else {
			offered = false;
		}
		return offered;
	}

	/**
	 * One-time gift on the first loss scoring 50 or more; the saved flag keeps later losses from
	 * granting it again.
	 */
	private boolean offerSecondChance() {
		boolean offered;
		if (!playerData.getFlag(Flag.FREE_SECOND_CHANCE_OFFERED)
				&& getScore() >= 50) {
			playerData.addConsumable(Consumable.SECOND_CHANCE, 1);
			playerData.setFlag(Flag.FREE_SECOND_CHANCE_OFFERED, true);
			playerData.save();
			offered = true;
		} else {
			offered = false;
		}
		return offered;
	}

	/**
	 * One-time gift after at least three runs scoring 50 or more; the saved flag stops it
	 * repeating.
	 */
	private boolean offerFastForward() {
		boolean offered;
		if (!playerData.getFlag(Flag.FREE_FASTFORWARD_OFFERED)
				&& playerData
						.getStatistic(Statistic.NUMBER_OF_SCORES_HIGHER_THAN_FASTFORWARD_THRESHOLD) >= 3) {
			playerData.addConsumable(Consumable.FASTFORWARD, 1);
			playerData.setFlag(Flag.FREE_FASTFORWARD_OFFERED, true);
			playerData.save();
			offered = true;
		} else {
			offered = false;
		}
		return offered;
	}

	public GameWorld getWorld() {
		return world;
	}

	public GameMain getGame() {
		return game;
	}

	public int getScore() {
		// The score is the collected count.
		return world.getCollectedCount();
	}

	/**
	 * continueCount is raised before the world revives; the callback clears gameOver, so
	 * checkGameOver can end the run again, and it restores input and the pause button but not the
	 * music.
	 */
	public void retry() {
		adController.hideBannerIfAllowed();
		continueCount++;
		world.runSecondChance(new Runnable() {
			@Override
			public void run() {
				inputHandler.enableWorldInput();
				ui.setPauseButtonVisible(true);
				gameOver = false;
			}
		});
	}

	public void showTutorial(TutorialPart tutorialPart) {
		// Pauses and hides the controls while the tutorial screen shows the tutorial part, then
		// restores them; gameOver is left unchanged.
		world.setPaused(true);
		inputHandler.disableWorldInput();
		ui.setScoreVisible(false);
		ui.setPauseButtonVisible(false);
		ui.showTutorial(new Runnable() {
			@Override
			public void run() {
				world.setPaused(false);
				inputHandler.enableWorldInput();
				ui.setScoreVisible(true);
				ui.setPauseButtonVisible(true);
			}
		}, tutorialPart);
	}

}
