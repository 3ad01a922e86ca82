/*
 * Pause screen group made of a "pause" label, a pulsing play button that resumes the game through
 * the controller, and a pulsing home button that switches to a new main menu and plays music.
 * Everything is built once in the constructor, sized and placed as fractions of the viewport, and
 * clicks play the button sound.
 */
package com.selmetra.bstash.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.screen.MainMenuScreen;
import com.selmetra.bstash.world.GameController;

public class PauseOverlay extends com.badlogic.gdx.scenes.scene2d.Group {
	
	private GameController controller;
	private ResourceLoader resources;
	private Placement viewport;
	
	public PauseOverlay(GameController controller, ResourceLoader resources, Placement viewport) {
		this.controller = controller;
		this.resources = resources;
		this.viewport = viewport;
		// Called last because build reads controller, resources and viewport for the layout and the
		// listeners.
		build();
	}
	
	private void build() {
		
		Label label = new Label(resources.getFormattedMessage("pause"), resources.getSkin());
		// The label's center sits at half the width and 60% of the height.
		label.setPosition(viewport.width * 0.5f, viewport.height * 0.6f, Align.center);
		addActor(label);
		
		Button button = new Button(resources.getSkin(), "playButton");
		button.addListener(new SoundClickListener(resources.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
			
			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				controller.resume();
			}
		});
		// The size starts from 15% of the viewport width and the skin's own size of the button.
		Placement playSize = Placement.scaled(viewport.width * 0.15f, button.getWidth(), button.getHeight());
		button.setSize(playSize.width, playSize.height);
		// This centers the button horizontally, with its bottom at 20% of the height. For a width
		// of 480 and a button 72 wide, x = 204.
		button.setPosition((viewport.width - button.getWidth()) * 0.5f, viewport.height * 0.2f);
		// The centered origin, together with transform, makes the repeating scale pulse shrink and
		// grow around the middle of the button.
		button.setOrigin(button.getWidth() / 2f, button.getHeight() / 2f);
		button.setTransform(true);
		addActor(button);
		button.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 1f), Actions.scaleTo(1f, 1f, 1f))));
			
		Button homeButton = new Button(resources.getSkin(), "homeButton");
		homeButton.addListener(new SoundClickListener(resources.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {

			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				GameMain gameMain = controller.getGame();
				gameMain.setScreen(new MainMenuScreen(gameMain));
				gameMain.playMusic();
			}
			
		});
		Placement homeSize = Placement.scaled(viewport.width * 0.1f, homeButton.getWidth(), homeButton.getHeight());
		homeButton.setSize(homeSize.width, homeSize.height);
		// The top edge of the button sits at 95% of the height, because its own height is
		// subtracted from that point.
		homeButton.setPosition(viewport.width * 0.1f, viewport.height * 0.95f - homeButton.getHeight());
		homeButton.setOrigin(homeButton.getWidth() / 2f, homeButton.getHeight() / 2f);
		homeButton.setTransform(true);
		addActor(homeButton);
		homeButton.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 1f), Actions.scaleTo(1f, 1f, 1f))));
			
	}

}
