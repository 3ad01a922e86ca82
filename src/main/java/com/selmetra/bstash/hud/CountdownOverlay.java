/*
 * Shows a centered label that counts 3, 2, 1, then shows an uppercased localized message, hides
 * the overlay and runs a callback. The whole sequence is one scene2d action on the label, so it
 * only advances while the stage acts. start begins it and plays the countdown sound. isCounting
 * stays true from start until the overlay hides itself.
 */
package com.selmetra.bstash.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.assets.SoundEffect;

/**
 * Overlay to display game countdown
 *
 */
public class CountdownOverlay extends com.badlogic.gdx.scenes.scene2d.ui.Stack {
	
	private Label countdownLabel;
	
	private boolean counting;
	
	private ResourceLoader resources;
	
	public CountdownOverlay(ResourceLoader resources) {
		this.resources = resources;
		init();
	}
	
	private void init() {
		setFillParent(true);
		countdownLabel = new Label("", resources.getSkin(), "readyCountDown");
		add(new com.badlogic.gdx.scenes.scene2d.ui.Container(countdownLabel));
	}
	
	/**
	 * Each of the count - 1 ticks parses the label's current text and decrements it, so the label
	 * must already hold count. For count 3 that is two one-second ticks (3 to 2 to 1), then the
	 * message after another second, then hiding after 0.5 s, then runnable.
	 */
	private com.badlogic.gdx.scenes.scene2d.Action createCountdown(int count, Runnable runnable) {
		return Actions.sequence(
				Actions.repeat(count - 1, 
						Actions.delay(1f, 
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										int countdown = Integer.parseInt(countdownLabel.getText().toString());
										countdownLabel.setText(String.valueOf(countdown - 1));
									}
								})
								)
						),
				Actions.delay(1f,
						Actions.run(new Runnable() {
						
						@Override
						public void run() {
							countdownLabel.setText(resources.getFormattedMessage("go.exclamation.point").toUpperCase());
						}
					})
					),
				Actions.delay(0.5f, 
						Actions.run(new Runnable() {
					
					@Override
					public void run() {
						CountdownOverlay.this.setVisible(false);
						counting = false;
					}
				})
				),
				Actions.run(runnable)
				);
	}
	
	public void start(Runnable runnable) {
		// This must equal the count passed below, since each tick decrements whatever number the
		// label shows.
		countdownLabel.setText(String.valueOf(3));
		countdownLabel.addAction(createCountdown(3, runnable));
		counting = true;
		resources.getCoreAssets().getSound(SoundEffect.COUNTDOWN).play();
	}
	
	public boolean isCounting() {
		return counting;
	}

}
