package com.selmetra.bstash.hud;

import com.badlogic.gdx.scenes.scene2d.a.a;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.assets.SoundEffect;

/**
 * Overlay to display game countdown
 *
 */
public class CountdownOverlay extends com.badlogic.gdx.scenes.scene2d.ui.g {
	
	private Label countdownLabel;
	
	/**
	 * True from start until the step just before the runnable passed to start.
	 */
	private boolean counting;
	
	private ResourceLoader resources;
	
	public CountdownOverlay(ResourceLoader resources) {
		this.resources = resources;
		init();
	}
	
	private void init() {
		e(true);
		countdownLabel = new Label("", resources.getSkin(), "readyCountDown");
		d(new com.badlogic.gdx.scenes.scene2d.ui.c(countdownLabel));
	}
	
	private com.badlogic.gdx.scenes.scene2d.a_2 createCountdown(int count, Runnable runnable) {
		return a.a(
				a.a(count - 1, 
						a.a(1f, 
								a.a(new Runnable() {
									
									@Override
									public void run() {
										// The label text is parsed back on each tick, so it must
										// hold a plain integer until the go text replaces it.
										int countdown = Integer.parseInt(countdownLabel.z().toString());
										countdownLabel.a(String.valueOf(countdown - 1));
									}
								})
								)
						),
				a.a(1f,
						a.a(new Runnable() {
						
						@Override
						public void run() {
							countdownLabel.a(resources.getFormattedMessage("go.exclamation.point").toUpperCase());
						}
					})
					),
				a.a(0.5f, 
						a.a(new Runnable() {
					
					@Override
					public void run() {
						CountdownOverlay.this.a(false);
						// Cleared before the caller's runnable runs, so that runnable sees
						// isCounting as false.
						counting = false;
					}
				})
				),
				a.a(runnable)
				);
	}
	
	public void start(Runnable runnable) {
		// The starting text must equal the count passed below, since each tick decrements whatever
		// the label shows.
		countdownLabel.a(String.valueOf(3));
		countdownLabel.a(createCountdown(3, runnable));
		counting = true;
		resources.getCoreAssets().getSound(SoundEffect.COUNTDOWN).play();
	}
	
	public boolean isCounting() {
		return counting;
	}

}
