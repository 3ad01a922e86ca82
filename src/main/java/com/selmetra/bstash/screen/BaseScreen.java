/*
 * Base for the game's screens. The constructor takes the resource loader and player settings from
 * GameMain once, all screens share one background colour, and a helper fits the 100 by 56 world
 * aspect into the window. Subclasses implement the Screen lifecycle.
 */
package com.selmetra.bstash.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.player.PlayerData;

public abstract class BaseScreen implements Screen {

    protected static final Color BACKGROUND_COLOR = new Color(707406591);

    protected GameMain game;
    protected ResourceLoader assets;
    protected PlayerData preferences;

    public BaseScreen(GameMain game) {
        this.game = game;
        this.assets = game.getResourceLoader();
        this.preferences = game.getSettings();
    }

    // fits the world aspect ratio (100:56) into the screen
    protected Placement getFittedSize() {
        float ratio = Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        // 1.7857143 is 100 / 56. A window at or below that ratio keeps its full width and gets
        // width / 1.7857143 as its height, so a width of 1000 gives a height of 560. A wider
        // window keeps its height and scales its width from it.
        if (ratio <= 1.7857143f) {
            return new Placement(Gdx.graphics.getWidth(), Gdx.graphics.getWidth() / 1.7857143f);
        } else {
            return new Placement(1.7857143f * Gdx.graphics.getHeight(), Gdx.graphics.getHeight());
        }
    }
}
