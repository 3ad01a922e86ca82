package com.selmetra.bstash.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.f;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.e;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.player2.Consumable;
import com.selmetra.bstash.player2.PlayerData;
import com.selmetra.bstash.world.GameController;
import com.selmetra.common.geometry.Placement;
import com.selmetra.ui.ResponsiveLabel;
import com.selmetra.ui.SizeProvider;

public class SecondChanceDialog extends GameScreen {
    private e timerBar;
    private boolean timerRunning;
    private float timeLeft;
    private Runnable onTimeout;
    private ResponsiveLabel countLabel;
    private PlayerData inventory;

    public SecondChanceDialog(GameController game, ResourceLoader assets, PlayerData inventory, Placement targetSize) {
        super(game, assets, targetSize);
        this.inventory = inventory;
        // addRewindButton reads inventory, so the field must be assigned before build() runs.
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
        Label label = new Label(Assets.getText("second.chance.exclamation.point"), Assets.getSkin(), "secondChance");
        label.a((Layout.width - label.k()) * 0.5f, Layout.height * 0.55f);
        addActor(label);
    }

    private void addTimerBar() {
        // Solid texture that the bar drawables tint with the skin colors
        Pixmap pixmap = new Pixmap(10, 10, Pixmap.Format.RGBA8888);
        pixmap.a(Color.c);
        pixmap.a();

        Skin skin = Assets.getSkin();
        skin.a("secondChanceBarColor", new Texture(pixmap));
        e.a style = new e.a(
                skin.a("secondChanceBarColor", skin.a("containerOrange")),
                skin.a("secondChanceBarColor", skin.a("containerBlue")));
        style.c.e(0);
        float barHeight = Layout.height * 0.05f;
        style.c.f(barHeight);
        style.a.f(barHeight);
        style.e = style.c;

        timerBar = new e(0, 0, 0.01f, false, style);
        timerBar.b(Layout.width * 0.5f);
        timerBar.a((Layout.width - timerBar.k()) * 0.5f, (Layout.height - timerBar.l()) * 0.5f);

        addActor(timerBar);
    }

    private void addCloseButton() {
        Button button = new Button(Assets.getSkin(), "closeButton");
        button.a(new SoundClickListener(Assets.getSounds().get(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f actor, float x, float y) {
                // Clearing the flag first keeps act() from firing the timeout a second time after
                // this click.
                timerRunning = false;
                onTimeout.run();
            }
        });
        Placement size = Placement.fitToWidth(Layout.width * 0.06f, button.k(), button.l());
        button.c(size.width, size.height);
        button.a(Layout.width - button.k(), Layout.height - button.l());
        addActor(button);
    }

    private void addRewindButton() {
        Button rewindButton = new Button(Assets.getSkin(), "rewindButton");
        rewindButton.a(new SoundClickListener(Assets.getSounds().get(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f actor, float x, float y) {
                // Stopping the countdown first keeps act() from running the timeout after the
                // player has chosen to retry.
                timerRunning = false;
                SecondChanceDialog.this.setVisible(false);
                // The item is consumed and saved before the retry, so the stored count already
                // reflects this use.
                inventory.consume(Consumable.SECOND_CHANCE, 1);
                inventory.save();
                game.retry();
                game.getWorld().resume();
            }
        });
        Placement size = Placement.fitToWidth(Layout.width * 0.15f, rewindButton.k(), rewindButton.l());
        rewindButton.c(size.width, size.height);

        rewindButton.d(rewindButton.k() / 2, rewindButton.l() / 2);
        rewindButton.c(true);
        rewindButton.a((Layout.width - rewindButton.k()) * 0.5f, Layout.height * 0.20f);
        addActor(rewindButton);

        // Pulse the button endlessly
        rewindButton.a(Actions.a(-1,
                Actions.a(Actions.c(0.95f, 0.95f, 1f), Actions.c(1f, 1f, 1f))));

        countLabel = new ResponsiveLabel("x" + inventory.getCount(Consumable.SECOND_CHANCE), Assets.getSkin(), "secondChanceItemCount");
        countLabel.setSizeProvider(new SizeProvider() {
            @Override
            public float getWidth() {
                return Layout.width * 0.5f;
            }

            @Override
            public float getHeight() {
                // This is evaluated on each applySize(), so it tracks rewindButton rather than a
                // value fixed at build time.
                return rewindButton.j() - countLabel.getLabelHeight() * 0.5f;
            }
        });
        countLabel.applySize();
        addActor(countLabel);
    }

    public void startCountdown(float time, Runnable timeout) {
        onTimeout = timeout;
        // The count may have changed since build(), so the label is refreshed each time a
        // countdown starts.
        countLabel.setLabelText("x" + inventory.getCount(Consumable.SECOND_CHANCE)).applySize();
        timerBar.f(0, time);
        timerBar.f(time);
        // Reset here so a dialog reused after an earlier timeout or retry starts a full countdown.
        timeLeft = time;
        timerRunning = true;
    }

    @Override
    public void act(float delta) {
        if (timerRunning) {
            timeLeft -= delta;
            timerBar.f(timeLeft);

            // timerRunning is cleared before the callback, so the timeout fires only once per
            // startCountdown(). timeLeft may end slightly below zero.
            if (timeLeft <= 0) {
                timerRunning = false;
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }
        super.act(delta);
    }
}
