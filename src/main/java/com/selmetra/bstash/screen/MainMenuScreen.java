/*
 * Shows the main menu over a moving world. show builds a MenuWorld over the 100 by 56 world and
 * initialises it, then builds a MenuStage sized to the fitted window. Each frame clears to the
 * shared background colour, acts and draws the world first, then draws the menu on top. resize and
 * dispose handle both parts.
 */
package com.selmetra.bstash.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.screens.MenuStage;
import com.selmetra.bstash.world.MenuWorld;

public class MainMenuScreen extends BaseScreen {

    private MenuWorld world;
    private MenuStage menu;

    public MainMenuScreen(GameMain game) {
        super(game);
        // Catching the back key keeps the platform from acting on it, so the menu's own input can
        // handle it.
        Gdx.input.setCatchBackKey(true);
    }

    public MenuStage getMenu() {
        return menu;
    }

    @Override
    public void show() {

        world = new MenuWorld(game, new Placement(100f, 56f));
        world.initWorld();
        menu = new MenuStage(game, getFittedSize());
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(BACKGROUND_COLOR.r, BACKGROUND_COLOR.g, BACKGROUND_COLOR.b, BACKGROUND_COLOR.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        world.act(delta);
        world.draw();

        menu.act(delta);
        menu.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Both viewports get the same window size. The fields are created in show, so resize
        // relies on show having run first.
        menu.getViewport().update(width, height);
        world.getViewport().update(width, height);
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
        world.dispose();
        menu.dispose();
    }
}
