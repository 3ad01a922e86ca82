package com.selmetra.bstash.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.r;
import com.badlogic.gdx.graphics.i;
import com.badlogic.gdx.scenes.scene2d.a.a;
import com.badlogic.gdx.scenes.scene2d.a.n;
import com.badlogic.gdx.scenes.scene2d.a_2;
import com.badlogic.gdx.scenes.scene2d.h;
import com.badlogic.gdx.utils.ab;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.config.Configuration;
import com.selmetra.bstash.hud.BaseScreen;
import com.selmetra.bstash.hud.TutorialScreen;
import com.selmetra.common.geometry.Placement;

public class MenuStage extends h {

    /**
     * Black at 0.8 alpha, drawn over the full back buffer while an overlay is open.
     */
    private static final Color DIM_COLOR = new Color(0, 0, 0, 0.8f);

	private BaseScreen mainMenu;
    private BaseScreen settingsScreen;
    private BaseScreen shopScreen;
    private TutorialScreen helpScreen;
    private BaseScreen inventoryScreen;
    private GameMain game;
    private BaseScreen currentScreen;
    private r shapeRenderer;

    public MenuStage(GameMain game, Placement sPlacement) {

        super(new com.badlogic.gdx.utils.c.a(ab.fit, sPlacement.width, sPlacement.height, new i()));

        this.game = game;
        shapeRenderer = new r();
        // With no current screen yet, this shows the main menu immediately, so currentScreen is
        // set before the first draw.
        this.showMainMenu();

        com.badlogic.gdx.g.d.a(this);

        {
            a(Configuration.INSTANCE.isDebug());
        }

    }

    @Override
    public void a() {
        // dim the background while an overlay screen is visible
        if (
        	(inventoryScreen != null && inventoryScreen.h())
        	|| (settingsScreen != null && settingsScreen.h())
        	|| (shopScreen != null && shopScreen.h())
        	|| (helpScreen != null && helpScreen.h())
        	) {
            // 3042 is GL_BLEND
            com.badlogic.gdx.g.g.glEnable(3042);
            shapeRenderer.a(r.a.Filled);
            shapeRenderer.a(DIM_COLOR);
            shapeRenderer.c(0, 0, com.badlogic.gdx.g.b.b(), com.badlogic.gdx.g.b.c());
            shapeRenderer.c();
        }

        // The dim is drawn before the stage's own drawing, so the stage's actors render over it. A
        // null overlay has never been opened and does not count.
        super.a();
    }

    private void switchTo(final BaseScreen screen) {
    	if (currentScreen != null) {
        	final a_2 fadeOut = a.a(
        			a.d(1.0f, 0.4f),
        			a.a(new Runnable() {

        				@Override
        				public void run() {
        					// currentScreen changes only here, after both sequences (0.4 + 0.4)
        					// finish. Until then it still points at the old screen, and the back
        					// key is judged against that screen.
        					currentScreen = screen;
        				}
        			}));
        	
        	n fadeIn = a.a(
        			a.d(0.0f, 0.4f),
        			a.a(new Runnable() {

        				@Override
        				public void run() {
        					// Runs after the current screen's sequence: hides it, then shows the
        					// target and starts the target's sequence.
        					currentScreen.a(false);
    	            		screen.b(0, 0, 0, 0);
        					screen.a(true);
        					screen.a(fadeOut);
        				}
        			}));
        	
        	currentScreen.a(fadeIn);
    	}
    	else {
    		// Used on the first call: no transition, the screen is shown at once.
    		screen.a(true);
    		currentScreen = screen;
    	}
    }

    protected void showMainMenu() {
        // Screens are created on first request and reused afterwards.
        if (mainMenu == null) {
            mainMenu = new MainMenuScreen(game, new Placement(g(), h()), this);
            mainMenu.a(false);
            b(mainMenu);
        }

        switchTo(mainMenu);
        // Fires on every switch to the main menu, including the one from the constructor.
        game.getPlatformServices().onMainMenuShown();
    }

    public void showSettings() {

        if (settingsScreen == null) {
        	settingsScreen = new SettingsScreen(game, new Placement(g(), h()), this);
        	settingsScreen.a(false);
            b(settingsScreen);
        }

        switchTo(settingsScreen);
    }

    public void showShop() {
        if (shopScreen == null) {
            shopScreen = new ShopScreen2(game, new Placement(g(), h()), this, game.getAdService());
            shopScreen.a(false);
            b(shopScreen);
        }

        switchTo(shopScreen);
    }

    public void showInventory() {

        if (inventoryScreen == null) {
        	inventoryScreen = new ShopScreen(game, new Placement(g(), h()), this);
        	inventoryScreen.a(false);
            b(inventoryScreen);
        }

        switchTo(inventoryScreen);
    }

    public void showHelp() {
        // The help screen is rebuilt on every show. Any previous instance is passed through a()
        // first.
        if (helpScreen != null) {
        	helpScreen.a();
        }

        // Finishing the tutorial returns to the main menu.
        helpScreen = new TutorialScreen(game.getGameServices(),  new Placement(g(), h()), new Runnable() {
			
			@Override
			public void run() {
				showMainMenu();
			}
		});
        
        helpScreen.nextStep();
        b(helpScreen);

        switchTo(helpScreen);
    }

    @Override
    public boolean a(int keyCode) {
        boolean handled = false;
        // 4 is the Android back key
        if (keyCode == 4) {
            // From any other screen, back returns to the main menu and consumes the key.
            if (currentScreen != mainMenu) {
                showMainMenu();
                handled = true;
            } else {
                com.badlogic.gdx.g.a.d();
                // On the main menu the key is left unhandled.
                handled = false;
            }
        } else {
            handled = super.a(keyCode);
        }

        return handled;
    }
}
