package com.selmetra.bstash.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.a.d;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.selmetra.engine.actors.BaseActor;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.config.Configuration;
import com.selmetra.bstash.player2.Flag;

public class LoadingScreen extends BaseScreen {

    private static final Color TRACK_COLOR = new Color(1027423743);
    private static final Color BAR_COLOR = new Color(-1364283649);
    private static final Color BAR_END_COLOR = new Color(-269488129);
    private static final Color LABEL_COLOR = Color.c;

    private static final Placement WARNING_SIZE = new Placement(920f, 517f);

    private Stage stage;
    private BaseActor logo;

    private boolean loadingDone;
    private boolean assetsReady;

    private ProgressBar progressBar;
    private Label warningLabel;

    public LoadingScreen(GameMain game) {
        super(game);
    }

    @Override
    public void a() {
        stage = new Stage();

        // The logo is 40% of the stage width, keeps the 512:94 shape and is centred.
        Placement size = Placement.scaledToWidth(stage.g() * 0.4f, 512f, 94f);
        Vector2 position = new Vector2((stage.g() - size.width) * 0.5f, (stage.h() - size.height) * 0.5f);
        // The callback's action sets loadingDone. Leaving this screen needs both that and
        // assetsReady.
        logo = new BaseActor(position, size, assets.getPreLoader().getTexture(), new Runnable() {
            @Override
            public void run() {
                d complete = Actions.a(0.5f, Actions.a(new Runnable() {
                    @Override
                    public void run() {
                        loadingDone = true;
                    }
                }));
                logo.a(complete);
            }
        });
        logo.ae();
        stage.b(logo);

        // One 10 by 10 filled texture, stored under loadingProgressBarColor, is reused with
        // different tints for both bar parts.
        Pixmap pixmap = new Pixmap(10, 10, Pixmap.Format.RGBA8888);
        pixmap.a(Color.c);
        pixmap.a();

        Skin skin = assets.getSkin();
        skin.a("loadingProgressBarColor", new Texture(pixmap));
        ProgressBar.ProgressBarStyle progressStyle = new ProgressBar.ProgressBarStyle(
                skin.a("loadingProgressBarColor", BAR_COLOR),
                skin.a("loadingProgressBarColor", BAR_END_COLOR));
        progressStyle.c.e(0f);
        float barHeight = stage.h() * 0.01f;
        progressStyle.c.f(barHeight);
        progressStyle.a.f(barHeight);
        // The same drawable serves for both style slots.
        progressStyle.e = progressStyle.c;

        // The range 0..100 matches the progress fraction times 100 set each frame.
        progressBar = new ProgressBar(0f, 100f, 0.1f, false, progressStyle);
        progressBar.b(stage.g() * 0.5f);
        progressBar.a((stage.g() - progressBar.k()) * 0.5f, stage.h() * 0.4f);
        stage.b(progressBar);

        // The warning shows only once. The flag is saved before loading starts, so later launches
        // skip it even if this load never finishes.
        if (!preferences.getFlag(Flag.HIDE_FIRST_LOADING_WARNING)) {
            LabelStyle labelStyle = new LabelStyle(new BitmapFont(), LABEL_COLOR);
            warningLabel = new Label(assets.getMessage("loading.assets.first.time") + "...", labelStyle);
            // The scale is taken against a reference width of 920.
            float wl = Gdx.b.b() / WARNING_SIZE.width;
            warningLabel.f(wl);
            warningLabel.a((stage.g() - (warningLabel.k() * wl)) * 0.5f,
                    progressBar.j() - (wl * warningLabel.l()));
            stage.b(warningLabel);
            preferences.setFlag(Flag.HIDE_FIRST_LOADING_WARNING, true);
            preferences.save();
        }

        stage.a(Configuration.INSTANCE.isDebug());
        // Loading starts only after the stage and bar are built.
        assets.loadGameResources();
    }

    @Override
    public void a(float delta) {
        Gdx.g.glClearColor(TRACK_COLOR.I, TRACK_COLOR.J, TRACK_COLOR.K, TRACK_COLOR.L);
        Gdx.g.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        stage.a(delta);
        stage.a();

        // The assetsReady guard makes finishGameLoading run exactly once.
        if (!assetsReady && assets.isLoaded()) {
            assets.finishGameLoading();
            assetsReady = true;
        }

        progressBar.f(assets.getProgress() * 100f);

        // The next screen is set before the preloader assets are unloaded and music starts.
        if (loadingDone && assetsReady) {
            game.a(new MainMenuScreen(game));
            assets.unloadPreLoading();
            game.playMusic();
        }
    }

    @Override
    public void a(int width, int height) {
        stage.f().a(width, height);
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
        stage.d();
    }
}
