package com.selmetra.bstash.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.screens.MenuStage;
import com.selmetra.bstash.world.MenuWorld;

public class MainMenuScreen extends BaseScreen {

    private MenuWorld stage;
    private MenuStage menu;

    public MainMenuScreen(GameMain game) {
        super(game);
        Gdx.d.a(true);
    }

    public MenuStage getMenu() {
        return menu;
    }

    @Override
    public void a() {

        // The world uses the fixed 100 by 56 size and is initialized before the menu, which uses
        // the fitted size.
        stage = new MenuWorld(game, new Placement(100f, 56f));
        stage.initWorld();
        menu = new MenuStage(game, getWorldSize());
    }

    @Override
    public void a(float delta) {
        Gdx.g.glClearColor(BACKGROUND_COLOR.I, BACKGROUND_COLOR.J, BACKGROUND_COLOR.K, BACKGROUND_COLOR.L);
        Gdx.g.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // The world updates and steps before the menu acts and draws, so the menu sits over the
        // world.
        stage.update(delta);
        stage.step();

        menu.act(delta);
        menu.draw();
    }

    @Override
    public void a(int width, int height) {
        menu.getViewport().a(width, height);
        stage.getViewport().a(width, height);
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
        // Both the world and the menu are released here.
        stage.dispose();
        menu.dispose();
    }
}
