package com.selmetra.bstash.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.config.Configuration;
import com.selmetra.bstash.player2.PlayerData;
import com.selmetra.bstash.world.GameController;
import com.selmetra.ui.ResponsiveLabel;
import com.selmetra.ui.SizeProvider;

/**
 * HUD stage: score label, pause button and overlay panels. The four tutorial-style panels are
 * created on first request and reused after that.
 */
public class GameHud extends Stage {
    private static final Color DIM_COLOR = new Color(0, 0, 0, 0.8f);

    private com.badlogic.gdx.scenes.scene2d.ui.g panelGroup;
    private SecondChanceDialog timerPanel;
    private PauseOverlay scorePanel;
    private GameOverOverlay statsPanel;
    private CountdownOverlay fadePanel;
    private BonusTutorialScreen pausePanel;
    private TutorialScreen continuePanel;
    private TutorialOverlay gameOverPanel;
    private FastForwardTutorialScreen confirmPanel;
    private ResponsiveLabel scoreLabel;
    private ResponsiveLabel debugLabel;

    private Button pauseButton;

    private GameMain game;
    private GameController scores;
    private ResourceLoader assets;
    private PlayerData settings;
    private Boolean paused;

    private ShapeRenderer shapeRenderer;

    public GameHud(GameMain game, GameController scores, Placement screenPlacement) {
        super(new ScalingViewport(Scaling.fit, screenPlacement.width, screenPlacement.height, new com.badlogic.gdx.graphics.i()));
        this.game = game;
        this.scores = scores;
        this.assets = game.getGameServices();
        this.settings = game.getSettings();
        buildUi();
    }

    private void buildUi() {
        panelGroup = new com.badlogic.gdx.scenes.scene2d.ui.g();
        panelGroup.e(true);
        b(panelGroup);

        // The fixed panels share this one placement. The lazily created panels each build their
        // own.
        Placement hudPlacement = new Placement(g(),h());
        timerPanel = new SecondChanceDialog(scores, assets,settings, hudPlacement);
        timerPanel.a(false);
        panelGroup.d(timerPanel);

        scorePanel = new PauseOverlay(scores, assets, hudPlacement);
        scorePanel.a(false);
        panelGroup.d(scorePanel);

        statsPanel = new GameOverOverlay(scores, assets, settings, game.getPlatformServices(),game.getAnalytics(), hudPlacement);
        statsPanel.a(false);
        panelGroup.d(statsPanel);

        fadePanel = new CountdownOverlay(assets);
        fadePanel.a(false);
        panelGroup.d(fadePanel);

        scoreLabel = new ResponsiveLabel("0", assets.getSkin(), "hudCurrentScore");
        scoreLabel.a(g() * 0.5f, h() - scoreLabel.getLabelHeight() * 0.5f);
        b(scoreLabel);

        pauseButton = new Button(assets.getSkin(),"pauseButton");
        Placement btnPos = Placement.scaleToWidth(g()*0.06f,pauseButton.k(),pauseButton.l());
        pauseButton.c(btnPos.width,btnPos.height);
        pauseButton.a(g() - pauseButton.k(), h() - pauseButton.l());
        b(pauseButton);
        pauseButton.a(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)){
            @Override
            public void onClick(com.badlogic.gdx.scenes.scene2d.f event, float x, float y) {
                // Pausing goes through the controller. This HUD's paused flag changes only through
                // setPaused.
                scores.pause();
            }
        });

        // debugLabel is created only in debug mode and stays null otherwise, which is why
        // updateScore checks it.
        if (Configuration.INSTANCE.isDebug()) {
            debugLabel = new ResponsiveLabel("0", assets.getSkin(), "debug");
            debugLabel.setSizeProvider(new SizeProvider() {
                @Override
                public float getWidth() {
                    return debugLabel.getLabelWidth() * 0.5f;
                }

                @Override
                public float getHeight() {
                    return h() - debugLabel.getLabelHeight() * 0.5f;
                }
            });
            debugLabel.applySize();
            b(debugLabel);
        }

        a(Configuration.INSTANCE.isDebug());

        shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void act(float delta) {
        // paused stays null until setPaused is first called, and null counts as not paused. While
        // paused, only scorePanel is advanced and every other actor is frozen.
        if (paused != null && paused)
            scorePanel.a(delta);
        else
            super.act(delta);
    }

    @Override
    public void a() {
        // Dim the game behind any visible panel before drawing the stage.
        if (statsPanel.h() ||
                scorePanel.h() ||
                fadePanel.h() ||
                timerPanel.h() ||
                (pausePanel != null && pausePanel.h()) ||
                (continuePanel != null && continuePanel.h()) ||
                (gameOverPanel != null && gameOverPanel.h()) ||
                (confirmPanel != null && confirmPanel.h())) {
            // 3042 is GL_BLEND
            Gdx.g.glEnable(3042);
            shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(DIM_COLOR);
            shapeRenderer.c(0, 0, Gdx.b.b(), Gdx.b.c());
            shapeRenderer.c();
        }
        super.a();
    }

    public void updateScore(float delta) {
        scoreLabel.setLabelText(String.valueOf(scores.getScore()));
        if (debugLabel != null)
            debugLabel.setLabelText(String.valueOf(Gdx.b.g())).applySize();
    }

    public void setPaused(Boolean paused) {
        this.paused = paused;
        // A null argument throws here when unboxed, but only if one of these two conditions holds.
        if (fadePanel.isCounting()) fadePanel.a(!paused);
        if (pausePanel != null && pausePanel.isFinished()) pausePanel.a(!paused);
    }

    /**
     * The result is passed to the panel before it is shown, and the live score is hidden behind
     * it.
     */
    public void showStats() {
        statsPanel.showResult(scores.getScore());
        statsPanel.a(true);
        setScoreVisible(false);
    }

    public void setScoreVisible(boolean visible) {
        scoreLabel.a(visible);
    }

    /**
     * The panels and the pause button are always set to opposite visibility.
     */
    public void setPanelsVisible(boolean visible) {
        scorePanel.a(visible);
        setPauseButtonVisible(!visible);
    }

    public void setPauseButtonVisible(boolean visible) {
        pauseButton.a(visible);
    }

    public void setFadeVisible(boolean visible) {
        fadePanel.a(visible);
    }

    public void fadeOut(Runnable onFade) {
        fadePanel.start(onFade);
    }

    public void setTimerVisible(boolean visible) {
        timerPanel.a(visible);
    }

    public void startTimer(Runnable onTimerStop) {
        // The countdown length is fixed at 3 seconds.
        timerPanel.startCountdown(3.0f, onTimerStop);
    }

    /**
     * The panel is created once, so onFinished is captured only on the first call and ignored on
     * later calls.
     */
    public void showContinue(Runnable onFinished, TutorialPart part) {
        if (continuePanel == null) {
            continuePanel = new TutorialScreen(assets, new Placement(g(),h()), onFinished);
            panelGroup.d(continuePanel);
        }

        // A null part advances to the next step; otherwise the given part is shown.
        if (part == null)
            continuePanel.nextStep();
        else
            continuePanel.showPart(part);

        continuePanel.a(true);
    }

    /**
     * onFinished is kept only from the first call, because the panel is built once and reused.
     */
    public void showPause(Runnable onFinished) {
        if (pausePanel == null) {
            pausePanel = new BonusTutorialScreen(scores, assets,settings, new Placement(g(),h()), onFinished);
            panelGroup.d(pausePanel);
        }

        pausePanel.a(true);
    }

    /**
     * onFinished is kept only from the first call, because the panel is built once and reused.
     */
    public void showGameOver(Runnable onFinished) {
        if (gameOverPanel == null) {
            gameOverPanel = new TutorialOverlay(scores, assets, new Placement(g(), h()), onFinished);
            panelGroup.d(gameOverPanel);
        }

        gameOverPanel.a(true);
    }

    /**
     * onYes and onNo are kept only from the first call; later calls reuse the existing panel with
     * its original callbacks.
     */
    public void showConfirm(Runnable onYes, Runnable onNo) {
        if (confirmPanel == null) {
            confirmPanel = new FastForwardTutorialScreen(scores,assets, new Placement(g(),h()),onYes, onNo);
            panelGroup.d(confirmPanel);
        }

        confirmPanel.a(true);
    }

    public boolean hasOpenPanel() {
        // && binds tighter than ||, so each null check guards only its own panel. The four panels
        // are tested with different state queries.
        return ( pausePanel != null && pausePanel.isFinished() ||
                gameOverPanel != null && gameOverPanel.isActive() ||
                confirmPanel != null && confirmPanel.isFinished() ||
                continuePanel != null && continuePanel.isShown()
        );

    }

}
