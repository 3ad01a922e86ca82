/*
 * Hosts the menu screens as actors on one stage whose ScalingViewport fits the given virtual size
 * into the window. Each screen except the help screen is built on its first request, added hidden
 * and then switched to; switchTo fades the current screen out and the new one in, and
 * currentScreen records the screen being targeted. While any of the four overlay screens is
 * visible, draw paints a translucent black layer before the actors. The stage also takes input,
 * sends the back key to the main menu or exits from there, and frees its ShapeRenderer in dispose.
 */
package com.selmetra.bstash.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.config.Configuration;
import com.selmetra.bstash.hud.BaseScreen;
import com.selmetra.bstash.hud.TutorialScreen;
import com.selmetra.common.geometry.Placement;

public class MenuStage extends Stage implements ScreenCallbacks {

    /**
     * Black at 80% opacity, for the layer drawn behind overlay screens.
     */
    private static final Color DIM_COLOR = new Color(0, 0, 0, 0.8f);

	private BaseScreen mainMenu;
    private BaseScreen settingsScreen;
    private BaseScreen shopScreen;
    private TutorialScreen helpScreen;
    private BaseScreen inventoryScreen;
    private GameMain game;
    /**
     * The screen shown or being faded toward; null only before the first switch, which then skips
     * the fade.
     */
    private BaseScreen currentScreen;
    private ShapeRenderer shapeRenderer;

    public MenuStage(GameMain game, Placement size) {

        // Scaling.fit keeps the aspect ratio of the virtual size, and getWidth/getHeight below
        // return that virtual size, the size every screen is built with.
        super(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.fit, size.width, size.height, new OrthographicCamera()));

        this.game = game;
        shapeRenderer = new ShapeRenderer();
        // Runs with no current screen, so the main menu appears at once without a fade.
        this.showMainMenu();

        // Routes touches and keys, including the back key handled in keyDown, to this stage.
        com.badlogic.gdx.Gdx.input.setInputProcessor(this);

        {
            setDebugAll(Configuration.INSTANCE.isDebug());
        }

    }

    @Override
    public void draw() {
        // dim the background while an overlay screen is visible
        if (
        	(inventoryScreen != null && inventoryScreen.isVisible())
        	|| (settingsScreen != null && settingsScreen.isVisible())
        	|| (shopScreen != null && shopScreen.isVisible())
        	|| (helpScreen != null && helpScreen.isVisible())
        	) {
            // Blending must be on for the 0.8 alpha to show. The layer is drawn before super.draw,
            // so every visible actor, including the overlay, is painted over it; it spans the
            // window size reported by Gdx.graphics rather than the viewport.
            com.badlogic.gdx.Gdx.gl.glEnable(GL20.GL_BLEND);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(DIM_COLOR);
            shapeRenderer.rect(0, 0, com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
            shapeRenderer.end();
        }

        super.draw();
    }

    /**
     * With a current screen, the switch takes 0.8 seconds: the old screen fades to transparent
     * over 0.4 seconds and is hidden, and only then is the new one made visible and faded in over
     * 0.4 seconds. If screen is already the current one, the run step hides it and at once shows
     * it again.
     */
    private void switchTo(final BaseScreen screen) {
    	if (currentScreen != null) {
        	final BaseScreen previous = currentScreen;
        	final Action fadeIn = Actions.sequence(
        			Actions.alpha(1.0f, 0.4f),
        			Actions.run(new Runnable() {

        				@Override
        				public void run() {
        					// currentScreen already points at the target from the request on, so
        					// the back key and later switches are judged against it; this sets it
        					// again once both sequences (0.4 + 0.4) finish.
        					currentScreen = screen;
        				}
        			}));
        	
        	SequenceAction fadeOut = Actions.sequence(
        			Actions.alpha(0.0f, 0.4f),
        			Actions.run(new Runnable() {

        				@Override
        				public void run() {
        					// Runs after the previous screen's sequence: hides it, then shows the
        					// target and starts the target's sequence.
        					previous.setVisible(false);
    	            		// Starting at zero alpha keeps the target from appearing fully opaque
    	            		// before fadeIn begins.
    	            		screen.setColor(0, 0, 0, 0);
        					screen.setVisible(true);
        					screen.addAction(fadeIn);
        				}
        			}));
        	
        	currentScreen.addAction(fadeOut);
        	currentScreen = screen;
    	}
    	else {
    		// First switch only: the screen is shown at once, with no fade.
    		screen.setVisible(true);
    		currentScreen = screen;
    	}
    }

    public void showMainMenu() {
        // Built once and reused; it is added hidden so that switchTo controls when it appears.
        if (mainMenu == null) {
            mainMenu = new MainMenuScreen(game, new Placement(getWidth(), getHeight()), this);
            mainMenu.setVisible(false);
            addActor(mainMenu);
        }

        switchTo(mainMenu);
        // Runs on every return to the main menu, including through the back key and the help
        // screen's finish callback.
        game.getRateAppManager().suggestRate();
    }

    public void showSettings() {

        if (settingsScreen == null) {
        	settingsScreen = new SettingsScreen(game, new Placement(getWidth(), getHeight()), this);
        	settingsScreen.setVisible(false);
            addActor(settingsScreen);
        }

        switchTo(settingsScreen);
    }

    public void showShop() {
        if (shopScreen == null) {
            shopScreen = new CurrencyShopScreen(game, new Placement(getWidth(), getHeight()), this, game.getStoreListener());
            shopScreen.setVisible(false);
            addActor(shopScreen);
        }

        switchTo(shopScreen);
    }

    public void showInventory() {

        if (inventoryScreen == null) {
        	inventoryScreen = new InventoryScreen(game, new Placement(getWidth(), getHeight()), this);
        	inventoryScreen.setVisible(false);
            addActor(inventoryScreen);
        }

        switchTo(inventoryScreen);
    }

    public void showHelp() {
        // The help screen is rebuilt on every show. Any previous instance is passed through remove()
        // first.
        if (helpScreen != null) {
        	helpScreen.remove();
        }

        // The callback returns to the main menu through the usual fade.
        helpScreen = new TutorialScreen(game.getResourceLoader(),  new Placement(getWidth(), getHeight()), new Runnable() {
			
			@Override
			public void run() {
				showMainMenu();
			}
		});
        
        // The tutorial is advanced once before the screen is made visible.
        helpScreen.nextStep();
        helpScreen.setVisible(false);
        addActor(helpScreen);

        switchTo(helpScreen);
    }

    /**
     * Back from any screen other than the main menu goes to the main menu and counts as handled;
     * on the main menu it exits the app and returns false. Because currentScreen changes as soon
     * as a switch is requested, pressing back during a fade toward the main menu exits.
     */
    @Override
    public boolean keyDown(int keyCode) {
        boolean handled = false;
        if (keyCode == Input.Keys.BACK) {
            if (currentScreen != mainMenu) {
                showMainMenu();
                handled = true;
            } else {
                com.badlogic.gdx.Gdx.app.exit();
                handled = false;
            }
        } else {
            handled = super.keyDown(keyCode);
        }

        return handled;
    }

    @Override
    public void dispose() {
        // The renderer belongs to this stage, so it is freed here before the Stage's own
        // resources.
        shapeRenderer.dispose();
        super.dispose();
    }
}
