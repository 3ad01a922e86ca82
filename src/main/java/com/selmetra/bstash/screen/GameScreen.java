package com.selmetra.bstash.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.audio.Speed;
import com.selmetra.bstash.hud.GameHud;
import com.selmetra.bstash.world.GameController;
import com.selmetra.bstash.world.GameWorld;

public class GameScreen extends BaseScreen {

    private GameController stage;
    private GameWorld menu;
    private GameHud hud;

    private boolean muted;

    public GameScreen(GameMain game, boolean muteSounds) {
        super(game);
        this.muted = muteSounds;
        Gdx.input.setCatchBackKey(true);
    }

    public GameController getStage() {
        return stage;
    }

    @Override
    public void show() {

        // The controller must exist first because the world and HUD both take it. It is
        // initialized after both exist and started last.
        stage = new GameController();
        // The world uses the fixed 100 by 56 size. The HUD uses the fitted size.
        menu = new GameWorld(game, stage, new Placement(100f, 56f));
        hud = new GameHud(game, stage, getWorldSize());

        stage.initialize(game, menu, hud);
        stage.start(muted);
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(BACKGROUND_COLOR.r, BACKGROUND_COLOR.g, BACKGROUND_COLOR.b, BACKGROUND_COLOR.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // The controller updates before the world steps. The HUD is drawn last so it sits over the
        // world.
        stage.update(delta);
        menu.act(delta);
        menu.draw();

        hud.act(delta);
        hud.draw();
    }

    @Override
    public void resize(int width, int height) {

        hud.getViewport().update(width, height);
        menu.getViewport().update(width, height);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {
        Gdx.app.log(getClass().getSimpleName(), "Pausing game");
        stage.pause();
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Speed and music are reset before the world and HUD are released.
        game.setSpeed(Speed.NORMAL);
        game.resetVolume();

        menu.dispose();
        hud.dispose();
    }
}
