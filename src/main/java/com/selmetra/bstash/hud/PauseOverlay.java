package com.selmetra.bstash.hud;

import com.badlogic.gdx.scenes.scene2d.a.a;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.screen.MainMenuScreen;
import com.selmetra.bstash.world.GameController;

/**
 * Pause screen with a resume button and a home button that leaves for the main menu.
 */
public class PauseOverlay extends com.badlogic.gdx.scenes.scene2d.e {
	
	private GameController game;
	private ResourceLoader resources;
	private Placement viewport;
	
	public PauseOverlay(GameController game, ResourceLoader resources, Placement viewport) {
		this.game = game;
		this.resources = resources;
		this.viewport = viewport;
		// Called last because build reads game, resources and viewport for the layout and the
		// listeners.
		build();
	}
	
	private void build() {
		
		Label label = new Label(resources.getFormattedMessage("pause"), resources.getSkin());
		label.a(viewport.width * 0.5f, viewport.height * 0.6f, 1);
		addActor(label);
		
		Button button = new Button(resources.getSkin(), "playButton");
		button.a(new SoundClickListener(resources.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
			
			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.f actor, float x, float y) {
				// Resuming is left to GameController; this overlay does not hide itself here.
				game.resume();
			}
		});
		// The play button is sized from 15% of the viewport width and the home button from 10%: a
		// 480-wide viewport gives 72 and 48.
		Placement playSize = Placement.scaled(viewport.width * 0.15f, button.k(), button.l());
		button.c(playSize.width, playSize.height);
		button.a((viewport.width - button.k()) * 0.5f, viewport.height * 0.2f);
		button.d(button.k() / 2f, button.l() / 2f);
		button.c(true);
		addActor(button);
		com.badlogic.gdx.scenes.scene2d.a.j buttonPulse = a.a(-1, a.a(a.c(0.95f, 0.95f, 1f), a.c(1f, 1f, 1f)));
		button.a(buttonPulse);
			
		Button homeButton = new Button(resources.getSkin(), "homeButton");
		homeButton.a(new SoundClickListener(resources.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {

			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.f actor, float x, float y) {
				GameMain gameMain = game.getGame();
				gameMain.a(new MainMenuScreen(gameMain));
				gameMain.resumeMusic();
			}
			
		});
		Placement homeSize = Placement.scaled(viewport.width * 0.1f, homeButton.k(), homeButton.l());
		homeButton.c(homeSize.width, homeSize.height);
		homeButton.a(viewport.width * 0.1f, viewport.height * 0.95f - homeButton.l());
		addActor(homeButton);
		homeButton.a(buttonPulse);
			
	}

}
