package com.selmetra.bstash.hud;

import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.world.GameController;

/**
 * BaseScreen plus the game controller. Building is still left to subclasses.
 */
public abstract class GameScreen extends BaseScreen {
    protected GameController game;

    public GameScreen(GameController game, ResourceLoader assets, Placement size) {
        super(assets, size);
        this.game = game;
    }
}
