/*
 * Shows a three-step tutorial: an icon, a wrapped explanation label and a button below the label.
 * Next advances the text, and on the last text it hides itself and reveals valid in the same spot.
 * Clicking valid clears active, hides the overlay and runs onComplete. setVisible(true) sets
 * active, so isActive stays true from any showing until valid is clicked.
 */
package com.selmetra.bstash.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.world.GameController;

public class TutorialOverlay extends GameScreen {
	
	private boolean active;
	
	private Label tutorialLabel;
	private Button nextButton;
	private Button validButton;
	
	// Tutorial explanation index
	private int tutorialIndex;
	
	// Run on tutorial completion
	private Runnable onComplete;

	public TutorialOverlay(GameController controller, ResourceLoader resources, Placement viewport, Runnable onComplete) {
		super(controller, resources, viewport);
		this.onComplete = onComplete;
		// build runs after onComplete is assigned, because valid's listener reads that field.
		build();
	}

	@Override
	protected void build() {
		
		com.badlogic.gdx.scenes.scene2d.ui.Image icon = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "hud/rewind_up");
		// The icon is a square whose side is 10% of the viewport width.
		Placement iconSize = new Placement(size.width * 0.1f, size.width * 0.1f);
		icon.setSize(iconSize.width, iconSize.height);
		icon.setPosition((size.width - icon.getWidth()) * 0.5f, size.height * 0.7f);
		addActor(icon);
		
		final String[] explanations = {assets.getMessage("tutorial.free.second.chance.explanation.1"),
				assets.getMessage("tutorial.free.second.chance.explanation.2"), 
				assets.getMessage("tutorial.free.second.chance.explanation.3")};
		tutorialIndex = 0;
		tutorialLabel = new Label(explanations[tutorialIndex], assets.getSkin(), "tutorialExplanation");
		tutorialLabel.setWrap(true);
		// The width is set before pack so the wrapped height is measured at 80% of the viewport.
		// It is set again after pack, because pack also resets the width.
		tutorialLabel.setWidth(size.width * 0.8f);
		tutorialLabel.pack();
		tutorialLabel.setWidth(size.width * 0.8f);
		// The label's center sits at half the width, one label height below the icon's bottom.
		tutorialLabel.setPosition(size.width * 0.5f, icon.getY() - tutorialLabel.getHeight(), Align.center);
		tutorialLabel.setAlignment(Align.center, Align.center);
		addActor(tutorialLabel);
		
		validButton = new Button(assets.getSkin(), "validButton");
		// Valid stays hidden until the last explanation. It shares the next button's position, so
		// only one of them shows at a time.
		validButton.setVisible(false);
		Placement validSize = Placement.scaled(size.width * 0.06f, validButton.getWidth(), validButton.getHeight());
		// The width is used for both sides, which makes the button square.
		validButton.setSize(validSize.width, validSize.width);
		validButton.setOrigin(validButton.getWidth() / 2f, validButton.getHeight() / 2f);
		validButton.setTransform(true);
		validButton.setPosition((size.width - validButton.getWidth()) *  0.5f,  tutorialLabel.getY() - validButton.getHeight());
		addActor(validButton);
		com.badlogic.gdx.scenes.scene2d.actions.RepeatAction validPulse = Actions.repeat(RepeatAction.FOREVER, 
				Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 1.0f), 
				Actions.scaleTo(1f, 1f, 1f)));
		validButton.addAction(validPulse);
		// A plain ClickListener is used here, so no click sound plays.
		validButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
			
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				// Only this click clears active, since setVisible(false) leaves it unchanged.
				active = false;
				TutorialOverlay.this.setVisible(false);
				onComplete.run();
			}
		});
		
		nextButton = new Button(assets.getSkin(), "nextButton");
		Placement nextSize = Placement.scaled(size.width * 0.06f, nextButton.getWidth(), nextButton.getHeight());
		nextButton.setSize(nextSize.width, nextSize.width);
		nextButton.setOrigin(nextButton.getWidth() / 2f, nextButton.getHeight() / 2f);
		nextButton.setTransform(true);
		nextButton.setPosition((size.width - nextButton.getWidth()) *  0.5f,  tutorialLabel.getY() - nextButton.getHeight());
		addActor(nextButton);
		com.badlogic.gdx.scenes.scene2d.actions.RepeatAction nextPulse = Actions.repeat(RepeatAction.FOREVER, 
				Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 1.0f), 
				Actions.scaleTo(1f, 1f, 1f)));
		nextButton.addAction(nextPulse);
		nextButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener(){
			
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				// The index is incremented before it is read. From 0 it shows the second text.
				// From 1 it shows the third and then swaps the buttons, so the index never goes
				// past 2.
				tutorialLabel.setText(explanations[++tutorialIndex]);
				tutorialLabel.pack();
				tutorialLabel.setWidth(size.width * 0.8f);
				// The button is placed again under the label's current y after the repack.
				nextButton.setPosition((size.width - nextButton.getWidth()) *  0.5f,  tutorialLabel.getY() - nextButton.getHeight());
				if(tutorialIndex == explanations.length - 1) {
					nextButton.setVisible(false);
					validButton.setVisible(true);
				}
			}
		});
		
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Only showing sets active. Hiding leaves it as it was.
		if(visible) this.active = true;
		super.setVisible(visible);
	}
	
	public boolean isActive() {
		return active;
	}

}
