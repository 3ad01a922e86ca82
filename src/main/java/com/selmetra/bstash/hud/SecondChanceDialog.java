/*
 * Shows a timed second-chance overlay with a title, a draining bar, a pulsing rewind button
 * showing the player's remaining item count, and a close button. The constructor builds every
 * actor once, and startCountdown must run before the timer counts, since it supplies the duration
 * and callback. Each frame, act drains timeLeft and mirrors it on the bar, firing the callback
 * once when it reaches zero. Rewinding spends one item, saves, and asks the controller to retry
 * and resume the world, while closing runs the same callback as expiry.
 */
package com.selmetra.bstash.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.world.GameController;
import com.selmetra.common.geometry.Placement;
import com.selmetra.ui.ResponsiveLabel;
import com.selmetra.ui.SizeProvider;

public class SecondChanceDialog extends GameScreen {
    private ProgressBar timerBar;
    private boolean timerRunning;
    /**
     * Seconds remaining, reduced by each frame's delta in act and copied to the bar value.
     */
    private float timeLeft;
    /**
     * Set by startCountdown and run both on expiry and when the close button is clicked.
     */
    private Runnable onTimeout;
    private ResponsiveLabel countLabel;
    private PlayerData inventory;

    public SecondChanceDialog(GameController controller, ResourceLoader assets, PlayerData inventory, Placement targetSize) {
        super(controller, assets, targetSize);
        this.inventory = inventory;
        // Runs after inventory is assigned because addRewindButton reads the item count from it.
        build();
    }

    @Override
    protected void build() {
        addTitleLabel();
        addTimerBar();
        addRewindButton();
        addCloseButton();
    }

    private void addTitleLabel() {
        Label label = new Label(assets.getMessage("second.chance.exclamation.point"), assets.getSkin(), "secondChance");
        // Centered horizontally, at 55% of the height, so it sits above the bar at the vertical
        // middle.
        label.setPosition((size.width - label.getWidth()) * 0.5f, size.height * 0.55f);
        addActor(label);
    }

    private void addTimerBar() {
        // Solid texture that the bar drawables tint with the skin colors
        Pixmap pixmap = new Pixmap(10, 10, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();

        Skin skin = assets.getSkin();
        skin.add("secondChanceBarColor", new Texture(pixmap));
        pixmap.dispose();
        ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle(
                skin.newDrawable("secondChanceBarColor", skin.getColor("containerOrange")),
                skin.newDrawable("secondChanceBarColor", skin.getColor("containerBlue")));
        // A zero-width knob means the orange fill ends exactly at the value, with no separate
        // handle drawn.
        style.knob.setMinWidth(0);
        float barHeight = size.height * 0.05f;
        style.knob.setMinHeight(barHeight);
        style.background.setMinHeight(barHeight);
        style.knobBefore = style.knob;

        // The 0..0 range is only a placeholder until startCountdown sets the real one; the 0.01
        // step sets the value's granularity.
        timerBar = new ProgressBar(0, 0, 0.01f, false, style);
        timerBar.setWidth(size.width * 0.5f);
        timerBar.setPosition((size.width - timerBar.getWidth()) * 0.5f, (size.height - timerBar.getHeight()) * 0.5f);

        addActor(timerBar);
    }

    private void addCloseButton() {
        Button button = new Button(assets.getSkin(), "closeButton");
        button.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                timerRunning = false;
                onTimeout.run();
            }
        });
        Placement buttonSize = Placement.fitToWidth(this.size.width * 0.06f, button.getWidth(), button.getHeight());
        button.setSize(buttonSize.width, buttonSize.height);
        // Anchors the button to the dialog's top-right corner.
        button.setPosition(this.size.width - button.getWidth(), this.size.height - button.getHeight());
        addActor(button);
    }

    private void addRewindButton() {
        Button rewindButton = new Button(assets.getSkin(), "rewindButton");
        rewindButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // Stopping the timer first keeps act from also firing the timeout after the player
                // has chosen to rewind.
                timerRunning = false;
                SecondChanceDialog.this.setVisible(false);
                inventory.removeConsumable(Consumable.SECOND_CHANCE, 1);
                inventory.save();
                controller.retry();
                controller.getWorld().resume();
            }
        });
        Placement buttonSize = Placement.fitToWidth(this.size.width * 0.15f, rewindButton.getWidth(), rewindButton.getHeight());
        rewindButton.setSize(buttonSize.width, buttonSize.height);

        // A centered origin with transform enabled makes the scale pulse shrink around the middle
        // rather than the bottom-left corner.
        rewindButton.setOrigin(rewindButton.getWidth() / 2, rewindButton.getHeight() / 2);
        rewindButton.setTransform(true);
        rewindButton.setPosition((this.size.width - rewindButton.getWidth()) * 0.5f, this.size.height * 0.20f);
        addActor(rewindButton);

        // Pulse the button endlessly
        rewindButton.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 1f), Actions.scaleTo(1f, 1f, 1f))));

        // The count shown here is from build time; startCountdown refreshes it before each use.
        countLabel = new ResponsiveLabel("x" + inventory.getConsumable(Consumable.SECOND_CHANCE), assets.getSkin(), "secondChanceItemCount");
        countLabel.setSizeProvider(new SizeProvider() {
            @Override
            public float getX() {
                return SecondChanceDialog.this.size.width * 0.5f;
            }

            @Override
            public float getY() {
                // This is evaluated on each applyPosition(), so it tracks rewindButton rather than a
                // value fixed at build time.
                return rewindButton.getY() - countLabel.getLabelHeight() * 0.5f;
            }
        });
        countLabel.applyPosition();
        addActor(countLabel);
    }

    public void startCountdown(float time, Runnable timeout) {
        onTimeout = timeout;
        // Refreshed because earlier rewinds may have reduced the count since the label was built.
        countLabel.setLabelText("x" + inventory.getConsumable(Consumable.SECOND_CHANCE)).applyPosition();
        timerBar.setRange(0, time);
        // The bar starts full; for time 5 the range is 0..5 and the value is 5.
        timerBar.setValue(time);
        timeLeft = time;
        timerRunning = true;
    }

    @Override
    public void act(float delta) {
        if (timerRunning) {
            // At 60 frames a second, delta is about 0.0167, so a 5-second countdown expires after
            // roughly 300 frames; timeLeft may go slightly negative, which the <= test covers.
            timeLeft -= delta;
            timerBar.setValue(timeLeft);

            if (timeLeft <= 0) {
                // Cleared before the callback, so the timeout fires only once per countdown.
                timerRunning = false;
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }
        // Called even when the timer is idle, so actions such as the rewind button's pulse keep
        // running.
        super.act(delta);
    }
}
