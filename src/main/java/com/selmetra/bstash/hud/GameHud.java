/*
 * Builds and runs the in-game heads-up display as a scene2d Stage scaled to fit the given
 * placement. The constructor creates the fixed panels stacked in one full-screen group, plus a
 * score label, a pause button and, in debug mode, an FPS label. Tutorial panels are created lazily
 * on first request and added to the same stack. Callers switch panels through the show and setter
 * methods. draw dims the screen whenever any panel is visible, act freezes every actor except the
 * pause overlay while paused, and the labels change only when updateScore is called.
 */
package com.selmetra.bstash.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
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

public class GameHud extends Stage {
    /**
     * Black at 80% opacity, drawn over the whole window behind any visible panel.
     */
    private static final Color DIM_COLOR = new Color(0, 0, 0, 0.8f);

    /**
     * A Stack makes every panel fill the stage and overlap, drawing children in insertion order,
     * so lazily added tutorials sit above the fixed panels.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.Stack panelGroup;
    private SecondChanceDialog secondChanceDialog;
    private PauseOverlay pauseOverlay;
    private GameOverOverlay gameOverOverlay;
    private CountdownOverlay countdownOverlay;
    private BonusTutorialScreen bonusTutorial;
    private TutorialScreen tutorialScreen;
    private TutorialOverlay secondChanceTutorial;
    private FastForwardTutorialScreen fastForwardTutorial;
    private ResponsiveLabel scoreLabel;
    private ResponsiveLabel debugLabel;

    private Button pauseButton;

    private GameMain game;
    private GameController controller;
    private ResourceLoader assets;
    private PlayerData playerData;
    /**
     * Boxed so it can stay null until setPaused runs; act treats null as not paused.
     */
    private Boolean paused;

    private ShapeRenderer shapeRenderer;

    public GameHud(GameMain game, GameController controller, Placement screenPlacement) {
        // Scaling.fit keeps the placement's aspect ratio, and the stage's world width and height
        // equal the placement size, which buildUi uses for all layout.
        super(new ScalingViewport(Scaling.fit, screenPlacement.width, screenPlacement.height, new com.badlogic.gdx.graphics.OrthographicCamera()));
        this.game = game;
        this.controller = controller;
        this.assets = game.getResourceLoader();
        this.playerData = game.getSettings();
        // Runs last because the panels it builds are handed assets, playerData and controller,
        // which must already be assigned.
        buildUi();
    }

    private void buildUi() {
        panelGroup = new com.badlogic.gdx.scenes.scene2d.ui.Stack();
        panelGroup.setFillParent(true);
        addActor(panelGroup);

        // Each fixed panel is given the stage's world size to lay itself out in.
        Placement hudPlacement = new Placement(getWidth(),getHeight());
        secondChanceDialog = new SecondChanceDialog(controller, assets,playerData, hudPlacement);
        secondChanceDialog.setVisible(false);
        panelGroup.add(secondChanceDialog);

        pauseOverlay = new PauseOverlay(controller, assets, hudPlacement);
        pauseOverlay.setVisible(false);
        panelGroup.add(pauseOverlay);

        gameOverOverlay = new GameOverOverlay(controller, assets, playerData, game.getRateAppManager(),game.getGameServices(), hudPlacement);
        gameOverOverlay.setVisible(false);
        panelGroup.add(gameOverOverlay);

        countdownOverlay = new CountdownOverlay(assets);
        countdownOverlay.setVisible(false);
        panelGroup.add(countdownOverlay);

        scoreLabel = new ResponsiveLabel("0", assets.getSkin(), "hudCurrentScore");
        // x is the horizontal middle; y is half the label's height below the top edge.
        scoreLabel.setPosition(getWidth() * 0.5f, getHeight() - scoreLabel.getLabelHeight() * 0.5f);
        addActor(scoreLabel);

        pauseButton = new Button(assets.getSkin(),"pauseButton");
        // scaleToWidth is given 6% of the stage width (60 units on a 1000-wide stage) together
        // with the button's skin size.
        Placement buttonSize = Placement.scaleToWidth(getWidth()*0.06f,pauseButton.getWidth(),pauseButton.getHeight());
        pauseButton.setSize(buttonSize.width,buttonSize.height);
        // Subtracting the button's own size anchors it to the top-right corner.
        pauseButton.setPosition(getWidth() - pauseButton.getWidth(), getHeight() - pauseButton.getHeight());
        addActor(pauseButton);
        pauseButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)){
            @Override
            public void onClick(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                // The click only calls controller.pause; no visibility is changed here.
                controller.pause();
            }
        });

        if (Configuration.INSTANCE.isDebug()) {
            debugLabel = new ResponsiveLabel("0", assets.getSkin(), "debug");
            // The provider recomputes x and y from the label's current size, so each applyPosition
            // keeps the label at the top-left even as its text width changes.
            debugLabel.setSizeProvider(new SizeProvider() {
                @Override
                public float getX() {
                    return debugLabel.getLabelWidth() * 0.5f;
                }

                @Override
                public float getY() {
                    return getHeight() - debugLabel.getLabelHeight() * 0.5f;
                }
            });
            debugLabel.applyPosition();
            addActor(debugLabel);
        }

        // Turns on outline drawing for actors that exist now; tutorial panels added later are not
        // covered by this call.
        setDebugAll(Configuration.INSTANCE.isDebug());

        // Created once here and released in dispose.
        shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void act(float delta) {
        // paused stays null until setPaused is first called, and null counts as not paused. While
        // paused, only pauseOverlay is advanced and every other actor is frozen.
        if (paused != null && paused)
            pauseOverlay.act(delta);
        else
            super.act(delta);
    }

    @Override
    public void draw() {
        // Dim the game behind any visible panel before drawing the stage.
        if (gameOverOverlay.isVisible() ||
                pauseOverlay.isVisible() ||
                countdownOverlay.isVisible() ||
                secondChanceDialog.isVisible() ||
                (bonusTutorial != null && bonusTutorial.isVisible()) ||
                (tutorialScreen != null && tutorialScreen.isVisible()) ||
                (secondChanceTutorial != null && secondChanceTutorial.isVisible()) ||
                (fastForwardTutorial != null && fastForwardTutorial.isVisible())) {
            // Blending must be on for DIM_COLOR's alpha to apply; without it the overlay would be
            // solid black.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(DIM_COLOR);
            // Sized in window pixels, so it covers the whole window, including any letterbox area
            // outside the fitted viewport.
            shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            shapeRenderer.end();
        }
        // The stage draws after the dim rectangle, so panels appear on top of it.
        super.draw();
    }

    public void updateScore(float delta) {
        // The text is rebuilt from controller.getScore on every call, and the FPS label re-applies
        // its position because its width depends on the digit count.
        scoreLabel.setLabelText(String.valueOf(controller.getScore()));
        if (debugLabel != null)
            debugLabel.setLabelText(String.valueOf(Gdx.graphics.getFramesPerSecond())).applyPosition();
    }

    public void setPaused(Boolean paused) {
        this.paused = paused;
        // A running countdown and a running bonus tutorial are hidden while paused and shown again
        // on resume; idle ones are left untouched.
        if (countdownOverlay.isCounting()) countdownOverlay.setVisible(!paused);
        if (bonusTutorial != null && bonusTutorial.isRunning()) bonusTutorial.setVisible(!paused);
    }

    public void showStats() {
        // The overlay receives the final score, and the running score label is hidden.
        gameOverOverlay.showResult(controller.getScore());
        gameOverOverlay.setVisible(true);
        setScoreVisible(false);
    }

    public void setScoreVisible(boolean visible) {
        scoreLabel.setVisible(visible);
    }

    /**
     * The pause overlay and the pause button are always set to opposite visibility.
     */
    public void setPauseOverlayVisible(boolean visible) {
        pauseOverlay.setVisible(visible);
        setPauseButtonVisible(!visible);
    }

    public void setPauseButtonVisible(boolean visible) {
        pauseButton.setVisible(visible);
    }

    public void setCountdownVisible(boolean visible) {
        countdownOverlay.setVisible(visible);
    }

    public void startCountdown(Runnable onCountdownEnd) {
        countdownOverlay.start(onCountdownEnd);
    }

    public void setSecondChanceVisible(boolean visible) {
        secondChanceDialog.setVisible(visible);
    }

    public void startSecondChanceTimer(Runnable onTimerStop) {
        // A fixed length of 3.0f is passed to the dialog, which calls onTimerStop when it ends.
        secondChanceDialog.startCountdown(3.0f, onTimerStop);
    }

    public void showTutorial(Runnable onFinished, TutorialPart part) {
        // Built only on the first call, so the first onFinished is kept for good; later calls
        // reuse the same panel.
        if (tutorialScreen == null) {
            tutorialScreen = new TutorialScreen(assets, new Placement(getWidth(),getHeight()), onFinished);
            panelGroup.add(tutorialScreen);
        }

        // A null part advances to the next step; otherwise the given part is shown directly.
        if (part == null)
            tutorialScreen.nextStep();
        else
            tutorialScreen.showPart(part);

        tutorialScreen.setVisible(true);
    }

    public void showBonusTutorial(Runnable onFinished) {
        // Built once; later calls only show it again and ignore the new onFinished.
        if (bonusTutorial == null) {
            bonusTutorial = new BonusTutorialScreen(controller, assets,playerData, new Placement(getWidth(),getHeight()), onFinished);
            panelGroup.add(bonusTutorial);
        }

        bonusTutorial.setVisible(true);
    }

    public void showSecondChanceTutorial(Runnable onFinished) {
        // Same lazy pattern: the first onFinished is kept, and later calls only make the panel
        // visible.
        if (secondChanceTutorial == null) {
            secondChanceTutorial = new TutorialOverlay(controller, assets, new Placement(getWidth(), getHeight()), onFinished);
            panelGroup.add(secondChanceTutorial);
        }

        secondChanceTutorial.setVisible(true);
    }

    /**
     * onPlay and onFastForward are kept only from the first call; later calls reuse the existing panel with
     * its original callbacks.
     */
    public void showFastForwardTutorial(Runnable onPlay, Runnable onFastForward) {
        if (fastForwardTutorial == null) {
            fastForwardTutorial = new FastForwardTutorialScreen(controller,assets, new Placement(getWidth(),getHeight()),onPlay, onFastForward);
            panelGroup.add(fastForwardTutorial);
        }

        fastForwardTutorial.setVisible(true);
    }

    public boolean hasOpenTutorial() {
        // Uses each panel's own running, active or shown state rather than its visibility; panels
        // never created count as closed.
        return ( bonusTutorial != null && bonusTutorial.isRunning() ||
                secondChanceTutorial != null && secondChanceTutorial.isActive() ||
                fastForwardTutorial != null && fastForwardTutorial.isRunning() ||
                tutorialScreen != null && tutorialScreen.isShown()
        );

    }

    @Override
    public void dispose() {
        // The renderer is released first, then the stage and its actors.
        shapeRenderer.dispose();
        super.dispose();
    }

}
