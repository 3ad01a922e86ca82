/*
 * Runs a play session. show builds a controller, a 100 by 56 world and a hud over the fitted size,
 * links them through initialize and then starts the controller. Each frame clears the screen,
 * updates the controller, then acts and draws the world with the hud drawn over it. pause goes to
 * the controller, and dispose restores normal speed and volume before freeing the world and hud.
 */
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

    private GameController controller;
    private GameWorld world;
    private GameHud hud;

    private boolean fastForward;

    public GameScreen(GameMain game, boolean fastForward) {
        super(game);
        this.fastForward = fastForward;
        // With the back key caught, the platform does not act on it, so the game's own input
        // handling receives it.
        Gdx.input.setCatchBackKey(true);
    }

    public GameController getController() {
        return controller;
    }

    @Override
    public void show() {

        controller = new GameController();
        world = new GameWorld(game, controller, new Placement(100f, 56f));
        hud = new GameHud(game, controller, getFittedSize());

        // initialize needs all three objects, so it runs after they are built. start runs last and
        // passes on the fast-forward choice given to the constructor.
        controller.initialize(game, world, hud);
        controller.start(fastForward);
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(BACKGROUND_COLOR.r, BACKGROUND_COLOR.g, BACKGROUND_COLOR.b, BACKGROUND_COLOR.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // The controller updates before world.act, so world actors see this frame's controller
        // state. The hud is drawn last so it stays on top of the world.
        controller.update(delta);
        world.act(delta);
        world.draw();

        hud.act(delta);
        hud.draw();
    }

    @Override
    public void resize(int width, int height) {

        hud.getViewport().update(width, height);
        // The viewports are created in show, so resize relies on show having run first.
        world.getViewport().update(width, height);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {
        Gdx.app.log(getClass().getSimpleName(), "Pausing game");
        controller.pause();
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        game.setSpeed(Speed.NORMAL);
        game.resetVolume();

        world.dispose();
        hud.dispose();
    }
}
