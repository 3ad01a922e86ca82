/*
 * Builds a game-over screen once, with score and best-score labels, a currency icon with two
 * counters, and buttons for restart, home, shop, share, leaderboards and achievements. Everything
 * is placed as fractions of the viewport size. showResult fills the screen in after each game: it
 * writes the scores, rebinds share to the new score, computes and animates the currency reward,
 * then adds the reward to player data and saves it. Restart hands control back to the controller
 * and hides the overlay. Home and shop replace the screen with a new main menu.
 */
package com.selmetra.bstash.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;
import com.selmetra.bstash.screen.MainMenuScreen;
import com.selmetra.bstash.services.GameServices;
import com.selmetra.bstash.services.RateAppManager;
import com.selmetra.bstash.world.GameController;
import com.selmetra.ui.ResponsiveLabel;
import com.selmetra.ui.SizeProvider;

public class GameOverOverlay extends BaseScreen {
	
	/**
	 * Widgets kept as fields are the ones showResult updates after build.
	 */
	private Button shopButton;
	private ResponsiveLabel currentScoreLabel;
	private ResponsiveLabel bestScoreLabel;
	private ResponsiveLabel currencyLabel;
	private ResponsiveLabel currencyIncreaseLabel;
	private Button shareButton;
	private Button leaderboardsButton;
	private Button achievementsButton;
	
	private GameController controller;
	private PlayerData playerData;
	private RateAppManager rateAppManager;
	private GameServices gameServices;

	public GameOverOverlay(GameController controller, ResourceLoader resources,
							PlayerData playerData, RateAppManager rateAppManager,
							GameServices gameServices, Placement viewport) {
		super(resources, viewport);
		this.controller = controller;
		this.playerData = playerData;
		this.rateAppManager = rateAppManager;
		this.gameServices = gameServices;
		// The fields are assigned before build runs because addCurrencyLabels reads playerData while
		// building.
		build();
	}

	@Override
	protected void build() {
		// Actors draw in the order they are added, so widgets added later draw on top where they
		// overlap.
		addScoreLabels();
		addBestScoreLabels();
		addRestartButton();
		addHomeButton();
		addCurrencyLabels();
		addShareButton();
		addShopButton();
		addLeaderboardsButton();
		addAchievementsButton();
	}
	
	private void addScoreLabels() {
		
		Label label = new Label(assets.getFormattedMessage("score"), assets.getSkin(), "gameOverCurrentScoreHeader");
		// Align.center puts the label's center at this point: header at 70% of the height, value
		// at 52%.
		label.setPosition(size.width * 0.5f, size.height * 0.7f, Align.center);
		addActor(label);
		currentScoreLabel = new ResponsiveLabel("0", assets.getSkin(), "gameOverCurrentScore");
		currentScoreLabel.setPosition(size.width * 0.5f, size.height * 0.52f, Align.center);
		addActor(currentScoreLabel);
		
	}
	
	private void addBestScoreLabels() {
		
		Label label = new Label(assets.getFormattedMessage("best.score"), assets.getSkin(), "gameOverBestScoreHeader");
		label.setPosition(size.width * 0.5f, size.height * 0.92f, Align.center);
		addActor(label);
		bestScoreLabel = new ResponsiveLabel("0", assets.getSkin(), "gameOverBestScore");
		bestScoreLabel.setPosition(size.width * 0.5f, size.height * 0.83f, Align.center);
		addActor(bestScoreLabel);
		
	}
	
	private void addRestartButton() {
		
		Button restartButton = new Button(assets.getSkin(), "restartButton");
		restartButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {

			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				controller.start(false);
				GameOverOverlay.this.setVisible(false);
			}
			
		});
		// The size starts from 15% of the viewport width together with the skin's own size of the
		// button.
		Placement restartSize = Placement.scaled(size.width * 0.15f, restartButton.getWidth(), restartButton.getHeight());
		restartButton.setSize(restartSize.width, restartSize.height);
		// This centers the button horizontally. For a 480 wide viewport and a 72 wide button, x =
		// (480 - 72) * 0.5 = 204.
		restartButton.setPosition((size.width - restartButton.getWidth()) * 0.5f, size.height * 0.15f);
		// The origin at the middle makes the pulse scale around the center. setTransform(true) is
		// needed for scale or rotation to affect how a group draws.
		restartButton.setOrigin(restartButton.getWidth() / 2f, restartButton.getHeight() / 2f);
		restartButton.setTransform(true);
		addActor(restartButton);
		// Each two-second cycle shrinks to 95% and returns to full size, repeating forever.
		restartButton.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 1f), Actions.scaleTo(1f, 1f, 1f))));
		
	}
	
	private void addHomeButton() {
		
		Button homeButton = new Button(assets.getSkin(), "homeButton");
		homeButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {

			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				// Music is resumed before the game switches to a fresh main menu.
				GameMain gameMain = controller.getGame();
				gameMain.playMusic();
				gameMain.setScreen(new MainMenuScreen(gameMain));
			}
			
		});
		Placement homeSize = Placement.scaled(size.width * 0.1f, homeButton.getWidth(), homeButton.getHeight());
		homeButton.setSize(homeSize.width, homeSize.height);
		homeButton.setPosition(size.width * 0.1f, size.height * 0.95f - homeButton.getHeight());
		addActor(homeButton);
		
	}
	
	private void addShareButton() {
		
		// No click listener is added here, because showResult attaches one that carries each
		// game's score.
		shareButton = new Button(assets.getSkin(),"shareButton");
		Placement shareSize = Placement.scaled(size.width * 0.1f, shareButton.getWidth(), shareButton.getHeight());
		shareButton.setSize(shareSize.width, shareSize.height);
		// The right edge of the button sits at 80% of the width.
		shareButton.setPosition(size.width * 0.8f - shareButton.getWidth(), size.height * 0.3f);
		addActor(shareButton);
		shareButton.setOrigin(shareButton.getWidth() / 2f, shareButton.getHeight() / 2f);
		shareButton.setTransform(true);
		// The rotations sum to zero (+15, -30, +15), so each eight-second rock ends at the
		// starting angle and the tilt never drifts.
		shareButton.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateBy(15f, 2f), Actions.rotateBy(-30f, 4f), Actions.rotateBy(15f, 2f))));
	}
	
	private void addShopButton() {
		
		shopButton = new Button(assets.getSkin(), "shopButton");
		Placement shopSize = Placement.scaled(size.width * 0.1f, shopButton.getWidth(), shopButton.getHeight());
		shopButton.setSize(shopSize.width, shopSize.height);
		shopButton.setPosition(size.width * 0.95f - shopButton.getWidth(), size.height * 0.5f);
		addActor(shopButton);
		shopButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {

			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				GameMain gameMain = controller.getGame();
				gameMain.playMusic();
				MainMenuScreen menuScreen = new MainMenuScreen(gameMain);
				gameMain.setScreen(menuScreen);
				// showShop runs on the new menu only after it has been made the current screen.
				menuScreen.getMenu().showShop();
			}

		});
		shopButton.setOrigin(shopButton.getWidth() / 2f, shopButton.getHeight() / 2f);
		shopButton.setTransform(true);
		shopButton.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
		
	}
	
	private void addLeaderboardsButton() {
		
		leaderboardsButton = new Button(assets.getSkin(), "leaderboardsButton");
		Placement leaderboardsSize = Placement.scaled(size.width * 0.1f, leaderboardsButton.getWidth(), leaderboardsButton.getHeight());
		leaderboardsButton.setSize(leaderboardsSize.width, leaderboardsSize.height);
		leaderboardsButton.setPosition(size.width * 0.2f,size.height * 0.3f);
		addActor(leaderboardsButton);
		leaderboardsButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
			
			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				gameServices.showLeaderboard(Statistic.BEST_SCORE);
			}
		});
		leaderboardsButton.setOrigin(leaderboardsButton.getWidth() / 2f, leaderboardsButton.getHeight() / 2f);
		leaderboardsButton.setTransform(true);
		// This mirrors the share button's rock, starting the other way.
		leaderboardsButton.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateBy(-15f, 2f), Actions.rotateBy(30f, 4f), Actions.rotateBy(-15f, 2f))));
	}
	
	private void addAchievementsButton() {
		
		achievementsButton = new Button(assets.getSkin(), "achievementsButton");
		Placement achievementsSize = Placement.scaled(size.width * 0.1f, achievementsButton.getWidth(), achievementsButton.getHeight());
		achievementsButton.setSize(achievementsSize.width, achievementsSize.height);
		achievementsButton.setPosition(size.width * 0.05f, size.height * 0.5f);
		addActor(achievementsButton);
		achievementsButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
			
			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				gameServices.showAchievements();
			}
		});
		achievementsButton.setOrigin(achievementsButton.getWidth() / 2f, achievementsButton.getHeight() / 2f);
		achievementsButton.setTransform(true);
		achievementsButton.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateBy(-15f, 2f), Actions.rotateBy(30f, 4f), Actions.rotateBy(-15f, 2f))));
	}
	
	private void addCurrencyLabels() {
		
		com.badlogic.gdx.scenes.scene2d.ui.Image icon;
		// The icon is picked once at build time, so a later change to the flag does not swap it.
		if(playerData.getFlag(Flag.DOUBLE_CURRENCY_UNLOCKED)) {
			icon = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "hud/double_currency");
		} else {
			icon = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "menu/currency");
		}
		Placement iconSize = Placement.scaled(size.width * 0.08f, icon.getWidth(), icon.getHeight());
		icon.setSize(iconSize.width, iconSize.height);
		icon.setPosition(size.width * 0.7f, size.height * 0.95f - icon.getHeight());
		addActor(icon);
		// The count shows the balance as it is when the overlay is built, and showResult refreshes
		// it.
		currencyLabel = new ResponsiveLabel("x " + playerData.getConsumable(Consumable.CURRENCY), assets.getSkin(), "gameOverCurrencyNumber");
		final com.badlogic.gdx.scenes.scene2d.ui.Image currencyIcon = icon;
		// Recomputed on every applyPosition, so the label follows the icon and the width of its own
		// text.
		currencyLabel.setSizeProvider(new SizeProvider() {
			
			@Override
			public float getX() {
				// The x is the icon's right edge plus half the label's text width. For an icon at
				// 336 with width 38 and text 60 wide, the result is 336 + 38 + 30 = 404.
				return currencyIcon.getX() + currencyIcon.getWidth() + currencyLabel.getLabelWidth() * 0.5f;
			}
			
			@Override
			public float getY() {
				return currencyIcon.getY() + currencyIcon.getHeight() * 0.5f;
			}
			
		});
		currencyLabel.applyPosition();
		addActor(currencyLabel);
		currencyIncreaseLabel = new ResponsiveLabel("+ 0", assets.getSkin(), "gameOverCurrencyIncrease");
		// Created after currencyLabel because this provider reads it on every applyPosition.
		currencyIncreaseLabel.setSizeProvider(new SizeProvider() {
			
			@Override
			public float getX() {
				// This centers the increase text under the currency text. With the currency label
				// at x 404, half width 30 and this text 40 wide, x = 404 + 30 - 20 = 414.
				return currencyLabel.getX() + currencyLabel.getLabelWidth() * 0.5f - currencyIncreaseLabel.getLabelWidth() * 0.5f;
			}
			
			@Override
			public float getY() {
				// The y sits below the currency label by half of each label's height, so the two
				// texts stack without overlapping.
				return currencyLabel.getY() - currencyLabel.getLabelHeight() * 0.5f - currencyIncreaseLabel.getLabelHeight() * 0.5f;
			}
			
		});
		currencyIncreaseLabel.applyPosition();
		addActor(currencyIncreaseLabel);
	}
	
	/**
	 * Called after each game with that game's score. Each call also adds the reward to player data
	 * and saves it.
	 */
	public void showResult(int score) {
		currentScoreLabel.setLabelText(String.valueOf(score));
		bestScoreLabel.setLabelText(String.valueOf(playerData.getStatistic(Statistic.BEST_SCORE)));
		// Button adds its own click listener when it is constructed, so more than one listener
		// means an earlier share listener is still attached. peek returns the last one, which is
		// that listener. Removing it keeps exactly one share handler, bound to the latest score.
		if(shareButton.getListeners().size > 1) {
			shareButton.removeListener(shareButton.getListeners().peek());
		}
		shareButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
			
			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				rateAppManager.share(score);
			}
			
		});
		// The balance is shown before the reward is added below, and the animation then updates
		// it.
		currencyLabel.setLabelText("x " + playerData.getConsumable(Consumable.CURRENCY)).applyPosition();
		// Integer division: a score of 47 gives 4, doubled to 8 when the flag is set. Scores from
		// 0 to 9 give 0 and hide the increase label.
		int reward = score / 10;
		if(playerData.getFlag(Flag.DOUBLE_CURRENCY_UNLOCKED)) {
			reward *= 2;
		}
		if(reward > 0) {
			currencyIncreaseLabel.setVisible(true);
			// applyPosition resets the position first, so the relative rise below starts from the
			// same place each game and does not build up.
			currencyIncreaseLabel.setLabelText("+ " + reward).applyPosition();
			// The label starts transparent so the first parallel step can fade it in.
			currencyIncreaseLabel.getColor().a = 0f;
			// This drops any animation still running from an earlier call before starting a new
			// one.
			currencyIncreaseLabel.clearActions();
			com.badlogic.gdx.scenes.scene2d.actions.SequenceAction sequence = Actions.sequence(Actions.parallel(Actions.alpha(1f, 1f), Actions.moveBy(0f, currencyIncreaseLabel.getLabelHeight() * 0.3f, 1f)),
					Actions.parallel(Actions.alpha(0f, 1f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							currencyLabel.setLabelText("x " + playerData.getConsumable(Consumable.CURRENCY)).applyPosition();	
						}
					}))
					);
			currencyIncreaseLabel.addAction(sequence);
		} else {
			currencyIncreaseLabel.setVisible(false);
		}
		// The reward is added even when it is 0, and save persists the new balance.
		playerData.addConsumable(Consumable.CURRENCY, reward);
		playerData.save();
	}
	
}
