package com.selmetra.bstash.hud;

import com.badlogic.gdx.scenes.scene2d.a.a;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.world.GameController;

/**
 * Overlay that steps through three explanations, then offers a valid button; pressing it hides the
 * overlay and runs onComplete.
 */
public class TutorialOverlay extends GameScreen {
	
	private boolean active;
	
	private Label tutorialLabel;
	private Button nextButton;
	private Button validButton;
	
	// Tutorial explanation index
	private int tutorialIndex;
	
	// Run on tutorial completion
	private Runnable onComplete;

	public TutorialOverlay(GameController game, ResourceLoader resources, Placement viewport, Runnable onComplete) {
		super(game, resources, viewport);
		this.onComplete = onComplete;
		build();
	}

	@Override
	protected void build() {
		
		com.badlogic.gdx.scenes.scene2d.ui.d icon = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "hud/rewind_up");
		// Square icon sized from the width alone: a 480-wide viewport gives 48 by 48.
		Placement iconSize = new Placement(size.width * 0.1f, size.width * 0.1f);
		icon.c(iconSize.width, iconSize.height);
		icon.a((size.width - icon.k()) * 0.5f, size.height * 0.7f);
		addActor(icon);
		
		final String[] explanations = {assets.getMessage("tutorial.free.second.chance.explanation.1"),
				assets.getMessage("tutorial.free.second.chance.explanation.2"), 
				assets.getMessage("tutorial.free.second.chance.explanation.3")};
		// Index into explanations, 0 to 2; the next handler swaps the buttons when it reaches the
		// last entry.
		tutorialIndex = 0;
		tutorialLabel = new Label(explanations[tutorialIndex], assets.getSkin(), "tutorialExplanation");
		tutorialLabel.c(true);
		tutorialLabel.b(size.width * 0.8f);
		tutorialLabel.E();
		tutorialLabel.b(size.width * 0.8f);
		tutorialLabel.a(size.width * 0.5f, icon.j() - tutorialLabel.l(), 1);
		tutorialLabel.a(1, 1);
		addActor(tutorialLabel);
		
		validButton = new Button(assets.getSkin(), "validButton");
		validButton.a(false);
		Placement validSize = Placement.scaled(size.width * 0.06f, validButton.k(), validButton.l());
		validButton.c(validSize.width, validSize.width);
		validButton.d(validButton.k() / 2f, validButton.l() / 2f);
		validButton.c(true);
		// Same position formula as the next button, so the valid button appears where the next
		// button was placed at build time.
		validButton.a((size.width - validButton.k()) *  0.5f,  tutorialLabel.j() - validButton.l());
		addActor(validButton);
		com.badlogic.gdx.scenes.scene2d.a.j validPulse = a.a(-1, 
				a.a(a.c(0.95f, 0.95f, 1.0f), 
				a.c(1f, 1f, 1f)));
		validButton.a(validPulse);
		validButton.a(new com.badlogic.gdx.scenes.scene2d.b.c(){
			
			@Override
			public void b(com.badlogic.gdx.scenes.scene2d.f actor, float x, float y) {
				// active is cleared before onComplete runs, so the callback sees the overlay as
				// finished.
				active = false;
				TutorialOverlay.this.a(false);
				onComplete.run();
			}
		});
		
		nextButton = new Button(assets.getSkin(), "nextButton");
		Placement nextSize = Placement.scaled(size.width * 0.06f, nextButton.k(), nextButton.l());
		nextButton.c(nextSize.width, nextSize.width);
		nextButton.d(nextButton.k() / 2f, nextButton.l() / 2f);
		nextButton.c(true);
		nextButton.a((size.width - nextButton.k()) *  0.5f,  tutorialLabel.j() - nextButton.l());
		addActor(nextButton);
		com.badlogic.gdx.scenes.scene2d.a.j nextPulse = a.a(-1, 
				a.a(a.c(0.95f, 0.95f, 1.0f), 
				a.c(1f, 1f, 1f)));
		nextButton.a(nextPulse);
		nextButton.a(new com.badlogic.gdx.scenes.scene2d.b.c(){
			
			@Override
			public void b(com.badlogic.gdx.scenes.scene2d.f actor, float x, float y) {
				tutorialLabel.a(explanations[++tutorialIndex]);
				tutorialLabel.E();
				tutorialLabel.b(size.width * 0.8f);
				// Recomputed after each text change, since this position is derived from the label
				// once its new text is set.
				nextButton.a((size.width - nextButton.k()) *  0.5f,  tutorialLabel.j() - nextButton.l());
				if(tutorialIndex == explanations.length - 1) {
					nextButton.a(false);
					validButton.a(true);
				}
			}
		});
		
	}
	
	@Override
	public void a(boolean active) {
		// Only turning the overlay on sets active; turning it off here leaves it unchanged, so
		// isActive stays true until the valid button is pressed.
		if(active) this.active = true;
		super.a(active);
	}
	
	public boolean isActive() {
		return active;
	}

}
