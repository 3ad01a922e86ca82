/*
 * Shows a splash animation and a progress bar while game resources load, then switches to the main
 * menu. show starts the splash, builds the bar, may add a one-time warning label, and starts
 * loading. render polls the loader each frame. Two flags gate the exit: splashDone is set half a
 * second after the logo's runnable runs, and assetsReady is set once the loader reports loaded and
 * finishGameLoading has run. Only when both are true does render switch to MainMenuScreen, unload
 * the preloading assets and start the music.
 */
package com.selmetra.bstash.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.selmetra.engine.actors.BaseActor;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.config.Configuration;
import com.selmetra.bstash.player.Flag;

public class LoadingScreen extends BaseScreen {

    private static final Color CLEAR_COLOR = new Color(1027423743);
    private static final Color BAR_TRACK_COLOR = new Color(-1364283649);
    private static final Color BAR_FILL_COLOR = new Color(-269488129);
    private static final Color LABEL_COLOR = Color.WHITE;

    /**
     * Only the width is used: the warning's font scale is the window width divided by 920.
     */
    private static final Placement WARNING_SIZE = new Placement(920f, 517f);

    private Stage stage;
    private BaseActor logo;

    /**
     * Set by an action that runs during stage.act, so it only changes inside render.
     */
    private boolean splashDone;
    private boolean assetsReady;

    private ProgressBar progressBar;
    private Label warningLabel;

    public LoadingScreen(GameMain game) {
        super(game);
    }

    @Override
    public void show() {
        stage = new Stage();

        Placement size = Placement.scaledToWidth(stage.getWidth() * 0.4f, 512f, 94f);
        // Centres the logo by splitting the leftover width and height equally on each side.
        Vector2 position = new Vector2((stage.getWidth() - size.width) * 0.5f, (stage.getHeight() - size.height) * 0.5f);
        // The callback's action sets splashDone. Leaving this screen needs both that and
        // assetsReady.
        logo = new BaseActor(position, size, assets.getPreLoader().getSplashAnimation(), new Runnable() {
            @Override
            public void run() {
                // Marks the splash done only half a second after the runnable fires, so the exit
                // check in render cannot pass any sooner.
                DelayAction complete = Actions.delay(0.5f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        splashDone = true;
                    }
                }));
                logo.addAction(complete);
            }
        });
        logo.start();
        stage.addActor(logo);

        // A 10 by 10 white pixmap becomes one texture in the skin, and newDrawable tints it, so
        // the same texture serves both bar colours. The pixmap can be disposed once the Texture is
        // built because the texture keeps its own copy of the pixels.
        Pixmap pixmap = new Pixmap(10, 10, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();

        Skin skin = assets.getSkin();
        skin.add("loadingProgressBarColor", new Texture(pixmap));
        pixmap.dispose();
        ProgressBar.ProgressBarStyle progressStyle = new ProgressBar.ProgressBarStyle(
                skin.newDrawable("loadingProgressBarColor", BAR_TRACK_COLOR),
                skin.newDrawable("loadingProgressBarColor", BAR_FILL_COLOR));
        // A zero minimum knob width, with knobBefore set to the same drawable, makes the filled
        // part grow from the left as the value rises.
        progressStyle.knob.setMinWidth(0f);
        float barHeight = stage.getHeight() * 0.01f;
        progressStyle.knob.setMinHeight(barHeight);
        progressStyle.background.setMinHeight(barHeight);
        progressStyle.knobBefore = progressStyle.knob;

        // The range of 0 to 100 with a step of 0.1 matches render, which multiplies the loader's
        // progress by 100.
        progressBar = new ProgressBar(0f, 100f, 0.1f, false, progressStyle);
        progressBar.setWidth(stage.getWidth() * 0.5f);
        progressBar.setPosition((stage.getWidth() - progressBar.getWidth()) * 0.5f, stage.getHeight() * 0.4f);
        stage.addActor(progressBar);

        // The warning appears only on the first load. The flag is set and saved at once, so later
        // launches skip the warning even if this load never finishes.
        if (!preferences.getFlag(Flag.HIDE_FIRST_LOADING_WARNING)) {
            LabelStyle labelStyle = new LabelStyle(new BitmapFont(), LABEL_COLOR);
            warningLabel = new Label(assets.getMessage("loading.assets.first.time") + "...", labelStyle);
            float fontScale = Gdx.graphics.getWidth() / WARNING_SIZE.width;
            warningLabel.setFontScale(fontScale);
            // The label's width and height are multiplied by fontScale here, which centres the
            // label and places it just below the bar.
            warningLabel.setPosition((stage.getWidth() - (warningLabel.getWidth() * fontScale)) * 0.5f,
                    progressBar.getY() - (fontScale * warningLabel.getHeight()));
            stage.addActor(warningLabel);
            preferences.setFlag(Flag.HIDE_FIRST_LOADING_WARNING, true);
            preferences.save();
        }

        stage.setDebugAll(Configuration.INSTANCE.isDebug());
        // Loading starts last, after the bar and any label are already on the stage.
        assets.loadGameResources();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(CLEAR_COLOR.r, CLEAR_COLOR.g, CLEAR_COLOR.b, CLEAR_COLOR.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        stage.act(delta);
        stage.draw();

        // assetsReady ensures finishGameLoading runs only once, on the first frame that isLoaded
        // reports true.
        if (!assetsReady && assets.isLoaded()) {
            assets.finishGameLoading();
            assetsReady = true;
        }

        progressBar.setValue(assets.getProgress() * 100f);

        // Both flags must hold, so a fast load waits for the splash and a short splash waits for
        // the load.
        if (splashDone && assetsReady) {
            game.setScreen(new MainMenuScreen(game));
            assets.unloadPreLoading();
            game.playMusic();
        }
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
        // The font is created in show only when the warning label is built, so it is disposed only
        // in that case.
        if (warningLabel != null)
            warningLabel.getStyle().font.dispose();
    }
}
