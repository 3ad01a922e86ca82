package com.selmetra.bstash.hud;

import com.badlogic.gdx.scenes.scene2d.a.a;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.player2.Consumable;
import com.selmetra.bstash.player2.Flag;
import com.selmetra.bstash.player2.PlayerData;
import com.selmetra.bstash.player2.Statistic;
import com.selmetra.bstash.screen.MainMenuScreen;
import com.selmetra.bstash.services.GameServices;
import com.selmetra.bstash.services.RateAppManager;
import com.selmetra.bstash.world.GameController;
import com.selmetra.ui.ResponsiveLabel;
import com.selmetra.ui.SizeProvider;

/**
 * Result overlay built once; showResult fills in the score, best score and currency for each
 * finished run.
 */
public class GameOverOverlay extends BaseScreen {
	
	private Button shopButton;
	private ResponsiveLabel currentScoreLabel;
	private ResponsiveLabel bestScoreLabel;
	private ResponsiveLabel currencyLabel;
	private ResponsiveLabel currencyIncreaseLabel;
	private Button shareButton;
	private Button leaderboardsButton;
	private Button achievementsButton;
	
	private GameController game;
	private PlayerData save;
	private RateAppManager callbacks;
	private GameServices leaderboards;

	public GameOverOverlay(GameController game, ResourceLoader resources,
							PlayerData save, RateAppManager callbacks,
							GameServices leaderboards, Placement viewport) {
		super(resources, viewport);
		this.game = game;
		this.save = save;
		this.callbacks = callbacks;
		this.leaderboards = leaderboards;
		// The fields are assigned before build runs because addCurrencyLabels reads save while
		// building.
		build();
	}

	/**
	 * Vertical layout from the top: best-score header at 92% of height, best score 83%, score
	 * header 70%, score 52%, restart button 15%.
	 */
	@Override
	protected void build() {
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
		label.a(size.width * 0.5f, size.height * 0.7f, 1);
		addActor(label);
		currentScoreLabel = new ResponsiveLabel("0", assets.getSkin(), "gameOverCurrentScore");
		currentScoreLabel.a(size.width * 0.5f, size.height * 0.52f, 1);
		addActor(currentScoreLabel);
		
	}
	
	private void addBestScoreLabels() {
		
		Label label = new Label(assets.getFormattedMessage("best.score"), assets.getSkin(), "gameOverBestScoreHeader");
		label.a(size.width * 0.5f, size.height * 0.92f, 1);
		addActor(label);
		bestScoreLabel = new ResponsiveLabel("0", assets.getSkin(), "gameOverBestScore");
		bestScoreLabel.a(size.width * 0.5f, size.height * 0.83f, 1);
		addActor(bestScoreLabel);
		
	}
	
	private void addRestartButton() {
		
		Button restartButton = new Button(assets.getSkin(), "restartButton");
		restartButton.a(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {

			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.f actor, float x, float y) {
				game.start(false);
				GameOverOverlay.this.a(false);
			}
			
		});
		Placement restartSize = Placement.scaled(size.width * 0.15f, restartButton.k(), restartButton.l());
		restartButton.c(restartSize.width, restartSize.height);
		restartButton.a((size.width - restartButton.k()) * 0.5f, size.height * 0.15f);
		restartButton.d(restartButton.k() / 2f, restartButton.l() / 2f);
		restartButton.c(true);
		addActor(restartButton);
		com.badlogic.gdx.scenes.scene2d.a.j buttonPulse = a.a(-1, a.a(a.c(0.95f, 0.95f, 1f), a.c(1f, 1f, 1f)));
		restartButton.a(buttonPulse);
		
	}
	
	private void addHomeButton() {
		
		Button homeButton = new Button(assets.getSkin(), "homeButton");
		homeButton.a(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {

			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.f actor, float x, float y) {
				GameMain gameMain = game.getGame();
				gameMain.playMusic();
				gameMain.a(new MainMenuScreen(gameMain));
			}
			
		});
		Placement homeSize = Placement.scaled(size.width * 0.1f, homeButton.k(), homeButton.l());
		homeButton.c(homeSize.width, homeSize.height);
		homeButton.a(size.width * 0.1f, size.height * 0.95f - homeButton.l());
		addActor(homeButton);
		
	}
	
	private void addShareButton() {
		
		shareButton = new Button(assets.getSkin(),"shareButton");
		Placement shareSize = Placement.scaled(size.width * 0.1f, shareButton.k(), shareButton.l());
		shareButton.c(shareSize.width, shareSize.height);
		shareButton.a(size.width * 0.8f - shareButton.k(), size.height * 0.3f);
		addActor(shareButton);
		shareButton.d(shareButton.k() / 2f, shareButton.l() / 2f);
		shareButton.c(true);
		com.badlogic.gdx.scenes.scene2d.a.j shareUnique = a.a(-1, a.a(a.c(15f, 2f), a.c(-30f, 4f), a.c(15f, 2f)));
		shareButton.a(shareUnique);
	}
	
	private void addShopButton() {
		
		shopButton = new Button(assets.getSkin(), "shopButton");
		Placement shopSize = Placement.scaled(size.width * 0.1f, shopButton.k(), shopButton.l());
		shopButton.c(shopSize.width, shopSize.height);
		shopButton.a(size.width * 0.95f - shopButton.k(), size.height * 0.5f);
		addActor(shopButton);
		shopButton.a(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {

			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.f actor, float x, float y) {
				GameMain gameMain = game.getGame();
				gameMain.playMusic();
				MainMenuScreen menuScreen = new MainMenuScreen(gameMain);
				gameMain.a(menuScreen);
				// Shown on the new menu screen only after that screen has been handed to gameMain.
				menuScreen.getMenu().show();
			}

		});
		shopButton.d(shopButton.k() / 2f, shopButton.l() / 2f);
		shopButton.c(true);
		com.badlogic.gdx.scenes.scene2d.a.j shopUnique = a.a(-1, a.a(a.c(0.95f, 0.95f, 0.5f), a.c(1f, 1f, 0.5f)));
		shopButton.a(shopUnique);
		
	}
	
	private void addLeaderboardsButton() {
		
		leaderboardsButton = new Button(assets.getSkin(), "leaderboardsButton");
		Placement leaderboardsSize = Placement.scaled(size.width * 0.1f, leaderboardsButton.k(), leaderboardsButton.l());
		leaderboardsButton.c(leaderboardsSize.width, leaderboardsSize.height);
		leaderboardsButton.a(size.width * 0.2f,size.height * 0.3f);
		addActor(leaderboardsButton);
		leaderboardsButton.a(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
			
			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.f actor, float x, float y) {
				leaderboards.requestScores(Statistic.BEST_SCORE);
			}
		});
		leaderboardsButton.d(leaderboardsButton.k() / 2f, leaderboardsButton.l() / 2f);
		leaderboardsButton.c(true);
		com.badlogic.gdx.scenes.scene2d.a.j leaderboardsUnique = a.a(-1, a.a(a.c(-15f, 2f), a.c(30f, 4f), a.c(-15f, 2f)));
		leaderboardsButton.a(leaderboardsUnique);
	}
	
	private void addAchievementsButton() {
		
		achievementsButton = new Button(assets.getSkin(), "achievementsButton");
		Placement achievementsSize = Placement.scaled(size.width * 0.1f, achievementsButton.k(), achievementsButton.l());
		achievementsButton.c(achievementsSize.width, achievementsSize.height);
		achievementsButton.a(size.width * 0.05f, size.height * 0.5f);
		addActor(achievementsButton);
		achievementsButton.a(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
			
			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.f actor, float x, float y) {
				leaderboards.signOut();
			}
		});
		achievementsButton.d(achievementsButton.k() / 2f, achievementsButton.l() / 2f);
		achievementsButton.c(true);
		com.badlogic.gdx.scenes.scene2d.a.j achievementsUnique = a.a(-1, a.a(a.c(-15f, 2f), a.c(30f, 4f), a.c(-15f, 2f)));
		achievementsButton.a(achievementsUnique);
	}
	
	private void addCurrencyLabels() {
		
		com.badlogic.gdx.scenes.scene2d.ui.d icon;
		// The icon reflects double-currency status, matching the doubled reward in showResult.
		if(save.getFlag(Flag.DOUBLE_CURRENCY_UNLOCKED)) {
			icon = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "hud/double_currency");
		} else {
			icon = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "menu/currency");
		}
		Placement iconSize = Placement.scaled(size.width * 0.08f, icon.k(), icon.l());
		icon.c(iconSize.width, iconSize.height);
		icon.a(size.width * 0.7f, size.height * 0.95f - icon.l());
		addActor(icon);
		currencyLabel = new ResponsiveLabel("x " + save.getConsumable(Consumable.CURRENCY), assets.getSkin(), "gameOverCurrencyNumber");
		final com.badlogic.gdx.scenes.scene2d.ui.d currencyIcon = icon;
		// Recomputed on every applySize, so the label follows the icon and the width of its own
		// text.
		currencyLabel.setSizeProvider(new SizeProvider() {
			
			@Override
			public float getWidth() {
				return currencyIcon.i() + currencyIcon.k() + currencyLabel.getLabelWidth() * 0.5f;
			}
			
			@Override
			public float getHeight() {
				return currencyIcon.j() + currencyIcon.l() * 0.5f;
			}
			
		});
		currencyLabel.applySize();
		addActor(currencyLabel);
		currencyIncreaseLabel = new ResponsiveLabel("+ 0", assets.getSkin(), "gameOverCurrencyIncrease");
		// Created after currencyLabel because this provider reads it on every applySize.
		currencyIncreaseLabel.setSizeProvider(new SizeProvider() {
			
			@Override
			public float getWidth() {
				// Half of each text width keeps both texts on one centre line: with texts 40 and
				// 20 wide, this label sits 10 further along than currencyLabel.
				return currencyLabel.i() + currencyLabel.getLabelWidth() * 0.5f - currencyIncreaseLabel.getLabelWidth() * 0.5f;
			}
			
			@Override
			public float getHeight() {
				// Stacked below currencyLabel by half of each text height: heights 30 and 20 put
				// it 25 lower.
				return currencyLabel.j() - currencyLabel.getLabelHeight() * 0.5f - currencyIncreaseLabel.getLabelHeight() * 0.5f;
			}
			
		});
		currencyIncreaseLabel.applySize();
		addActor(currencyIncreaseLabel);
	}
	
	public void showResult(int score) {
		currentScoreLabel.setLabelText(String.valueOf(score));
		bestScoreLabel.setLabelText(String.valueOf(save.getEntityCount(Statistic.BEST_SCORE)));
		// A new handler capturing this call's score is attached below on every call, which is why
		// it lives here rather than in build.
		if(shareButton.G() != null) {
			shareButton.b(shareButton.G());
		}
		shareButton.a(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
			
			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.f actor, float x, float y) {
				callbacks.setGamesPlayed(score);
			}
			
		});
		// Shows the balance before this run's reward; the animation's end step refreshes it after
		// the reward has been added below.
		currencyLabel.setLabelText("x " + save.getConsumable(Consumable.CURRENCY)).applySize();
		// Integer division: a score of 47 gives 4, or 8 with double currency; any score under 10
		// gives 0 and hides the increase label.
		int reward = score / 10;
		if(save.getFlag(Flag.DOUBLE_CURRENCY_UNLOCKED)) {
			reward *= 2;
		}
		if(reward > 0) {
			currencyIncreaseLabel.a(true);
			currencyIncreaseLabel.setLabelText("+ " + reward).applySize();
			currencyIncreaseLabel.u().L = 0f;
			currencyIncreaseLabel.b();
			com.badlogic.gdx.scenes.scene2d.a.n sequence = a.a(a.b(a.d(1f, 1f), a.b(0f, currencyIncreaseLabel.getLabelHeight() * 0.3f, 1f)),
					a.b(a.d(0f, 1f),
					a.a(new Runnable() {
						
						@Override
						public void run() {
							// Runs after the addConsumable call further down, so this reads the
							// balance that includes the reward.
							currencyLabel.setLabelText("x " + save.getConsumable(Consumable.CURRENCY)).applySize();	
						}
					}))
					);
			currencyIncreaseLabel.a(sequence);
		} else {
			currencyIncreaseLabel.a(false);
		}
		// Runs whether or not the reward is shown, so a reward of 0 still leads to a save.
		save.addConsumable(Consumable.CURRENCY, reward);
		save.save();
	}
	
}
