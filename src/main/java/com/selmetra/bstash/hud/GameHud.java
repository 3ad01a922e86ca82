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
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.world.GameController;
import com.selmetra.ui.ResponsiveLabel;
import com.selmetra.ui.SizeProvider;

/**
 * HUD stage: score label, pause button and overlay panels. The four tutorial-style panels are
 * created on first request and reused after that.
 */
public class GameHud extends Stage {
    private static final Color DIM_COLOR = new Color(0, 0, 0, 0.8f);

    private com.badlogic.gdx.scenes.scene2d.ui.Stack panelGroup;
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
        super(new ScalingViewport(Scaling.fit, screenPlacement.width, screenPlacement.height, new com.badlogic.gdx.graphics.OrthographicCamera()));
        this.game = game;
        this.scores = scores;
        this.assets = game.getResourceLoader();
        this.settings = game.getSettings();
        buildUi();
    }

    private void buildUi() {
        panelGroup = new com.badlogic.gdx.scenes.scene2d.ui.Stack();
        panelGroup.setFillParent(true);
        addActor(panelGroup);

        // The fixed panels share this one placement. The lazily created panels each build their
        // own.
        Placement hudPlacement = new Placement(getWidth(),getHeight());
        timerPanel = new SecondChanceDialog(scores, assets,settings, hudPlacement);
        timerPanel.setVisible(false);
        panelGroup.add(timerPanel);

        scorePanel = new PauseOverlay(scores, assets, hudPlacement);
        scorePanel.setVisible(false);
        panelGroup.add(scorePanel);

        statsPanel = new GameOverOverlay(scores, assets, settings, game.getRateAppManager(),game.getGameServices(), hudPlacement);
        statsPanel.setVisible(false);
        panelGroup.add(statsPanel);

        fadePanel = new CountdownOverlay(assets);
        fadePanel.setVisible(false);
        panelGroup.add(fadePanel);

        scoreLabel = new ResponsiveLabel("0", assets.getSkin(), "hudCurrentScore");
        scoreLabel.setPosition(getWidth() * 0.5f, getHeight() - scoreLabel.getLabelHeight() * 0.5f);
        addActor(scoreLabel);

        pauseButton = new Button(assets.getSkin(),"pauseButton");
        Placement btnPos = Placement.scaleToWidth(getWidth()*0.06f,pauseButton.getWidth(),pauseButton.getHeight());
        pauseButton.setSize(btnPos.width,btnPos.height);
        pauseButton.setPosition(getWidth() - pauseButton.getWidth(), getHeight() - pauseButton.getHeight());
        addActor(pauseButton);
        pauseButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)){
            @Override
            public void onClick(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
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
                public float getX() {
                    return debugLabel.getLabelWidth() * 0.5f;
                }

                @Override
                public float getY() {
                    return getY() - debugLabel.getLabelHeight() * 0.5f;
                }
            });
            debugLabel.applyPosition();
            addActor(debugLabel);
        }

        setDebugAll(Configuration.INSTANCE.isDebug());

        shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void act(float delta) {
        // paused stays null until setPaused is first called, and null counts as not paused. While
        // paused, only scorePanel is advanced and every other actor is frozen.
        if (paused != null && paused)
            scorePanel.act(delta);
        else
            super.act(delta);
    }

    @Override
    public void draw() {
        // Dim the game behind any visible panel before drawing the stage.
        if (statsPanel.isVisible() ||
                scorePanel.isVisible() ||
                fadePanel.isVisible() ||
                timerPanel.isVisible() ||
                (pausePanel != null && pausePanel.isVisible()) ||
                (continuePanel != null && continuePanel.isVisible()) ||
                (gameOverPanel != null && gameOverPanel.isVisible()) ||
                (confirmPanel != null && confirmPanel.isVisible())) {
            // 3042 is GL_BLEND
            Gdx.gl.glEnable(3042);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(DIM_COLOR);
            shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            shapeRenderer.end();
        }
        super.draw();
    }

    public void updateScore(float delta) {
        scoreLabel.setLabelText(String.valueOf(scores.getScore()));
        if (debugLabel != null)
            debugLabel.setLabelText(String.valueOf(Gdx.graphics.getFramesPerSecond())).applyPosition();
    }

    public void setPaused(Boolean paused) {
        this.paused = paused;
        // A null argument throws here when unboxed, but only if one of these two conditions holds.
        if (fadePanel.isCounting()) fadePanel.setVisible(!paused);
        if (pausePanel != null && pausePanel.isFinished()) pausePanel.setVisible(!paused);
    }

    /**
     * The result is passed to the panel before it is shown, and the live score is hidden behind
     * it.
     */
    public void showStats() {
        statsPanel.showResult(scores.getScore());
        statsPanel.setVisible(true);
        setScoreVisible(false);
    }

    public void setScoreVisible(boolean visible) {
        scoreLabel.setVisible(visible);
    }

    /**
     * The panels and the pause button are always set to opposite visibility.
     */
    public void setPanelsVisible(boolean visible) {
        scorePanel.setVisible(visible);
        setPauseButtonVisible(!visible);
    }

    public void setPauseButtonVisible(boolean visible) {
        pauseButton.setVisible(visible);
    }

    public void setFadeVisible(boolean visible) {
        fadePanel.setVisible(visible);
    }

    public void fadeOut(Runnable onFade) {
        fadePanel.start(onFade);
    }

    public void setTimerVisible(boolean visible) {
        timerPanel.setVisible(visible);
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
            continuePanel = new TutorialScreen(assets, new Placement(getWidth(),getHeight()), onFinished);
            panelGroup.add(continuePanel);
        }

        // A null part advances to the next step; otherwise the given part is shown.
        if (part == null)
            continuePanel.nextStep();
        else
            continuePanel.showPart(part);

        continuePanel.setVisible(true);
    }

    /**
     * onFinished is kept only from the first call, because the panel is built once and reused.
     */
    public void showPause(Runnable onFinished) {
        if (pausePanel == null) {
            pausePanel = new BonusTutorialScreen(scores, assets,settings, new Placement(getWidth(),getHeight()), onFinished);
            panelGroup.add(pausePanel);
        }

        pausePanel.setVisible(true);
    }

    /**
     * onFinished is kept only from the first call, because the panel is built once and reused.
     */
    public void showGameOver(Runnable onFinished) {
        if (gameOverPanel == null) {
            gameOverPanel = new TutorialOverlay(scores, assets, new Placement(getWidth(), getHeight()), onFinished);
            panelGroup.add(gameOverPanel);
        }

        gameOverPanel.setVisible(true);
    }

    /**
     * onYes and onNo are kept only from the first call; later calls reuse the existing panel with
     * its original callbacks.
     */
    public void showConfirm(Runnable onYes, Runnable onNo) {
        if (confirmPanel == null) {
            confirmPanel = new FastForwardTutorialScreen(scores,assets, new Placement(getWidth(),getHeight()),onYes, onNo);
            panelGroup.add(confirmPanel);
        }

        confirmPanel.setVisible(true);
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

    @Override
    public void dispose() {
        shapeRenderer.dispose();
        super.dispose();
    }

}
