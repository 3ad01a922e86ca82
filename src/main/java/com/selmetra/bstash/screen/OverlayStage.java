/*
 * An input multiplexer that sends input to the hud first and then to the world, and makes itself
 * the global input processor when created. The world can be removed and added back to turn game
 * input off and on, while the hud keeps receiving events. The back key also pauses the controller.
 */
package com.selmetra.bstash.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.selmetra.bstash.hud.GameHud;
import com.selmetra.bstash.world.GameController;
import com.selmetra.bstash.world.GameWorld;

public class OverlayStage extends InputMultiplexer {

    private GameController controller;
    private GameWorld world;
    private GameHud hud;

    public OverlayStage(GameController controller, GameWorld world, GameHud hud) {
        // InputMultiplexer tries its processors in order and stops at the first one that returns
        // true, so the hud sees each event before the world does.
        super(hud, world);
        this.controller = controller;
        this.world = world;
        this.hud = hud;
        Gdx.input.setInputProcessor(this);
    }

    public void disableWorldInput() {
        removeProcessor(world);
        Gdx.input.setInputProcessor(this);
    }

    public void enableWorldInput() {
        // The world is added only if absent, so it never appears twice. When present, nothing is
        // registered again.
        for (InputProcessor processor : getProcessors()) {
            if (processor == world)
                return;
        }
        addProcessor(world);
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == Keys.BACK)
            controller.pause();
        // The pause happens first, and the key is still passed on to the hud and the world
        // afterwards.
        return super.keyDown(keyCode);
    }
}
