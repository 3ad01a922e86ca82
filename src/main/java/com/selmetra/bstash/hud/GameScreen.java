/*
 * Base for screens that need the game controller; it stores the controller for subclasses and
 * passes assets and size on to BaseScreen.
 */
package com.selmetra.bstash.hud;

import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.world.GameController;

public abstract class GameScreen extends BaseScreen {
    protected GameController controller;

    public GameScreen(GameController controller, ResourceLoader assets, Placement size) {
        super(assets, size);
        this.controller = controller;
    }
}
