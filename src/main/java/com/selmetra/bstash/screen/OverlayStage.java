package com.selmetra.bstash.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.selmetra.bstash.hud.GameHud;
import com.selmetra.bstash.world.GameController;
import com.selmetra.bstash.world.GameWorld;

public class OverlayStage extends InputMultiplexer {

    private GameController game;
    private GameWorld stage;
    private GameHud warning;

    public OverlayStage(GameController game, GameWorld stage, GameHud warning) {
        // The HUD is listed first, so it gets each input before the world.
        super(warning, stage);
        this.game = game;
        this.stage = stage;
        this.warning = warning;
        Gdx.input.setInputProcessor(this);
    }

    public void hideOverlay() {
        removeProcessor(stage);
        Gdx.input.setInputProcessor(this);
    }

    public void showOverlay() {
        // The stage is added only if absent, so it never appears twice. When present, nothing is
        // registered again.
        for (InputProcessor actor : getProcessors()) {
            if (actor == stage)
                return;
        }
        addProcessor(stage);
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public boolean keyDown(int keyCode) {
        // The back key pauses the game and is still passed on to the processors.
        if (keyCode == Keys.BACK)
            game.pause();
        return super.keyDown(keyCode);
    }
}
