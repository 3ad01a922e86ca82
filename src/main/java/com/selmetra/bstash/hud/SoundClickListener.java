/*
 * Click listener that plays its sound on each click while enabled and then always calls the
 * subclass's onClick; disabling it mutes the sound without blocking the click.
 */
package com.selmetra.bstash.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.selmetra.bstash.audio.SoundEffect;

public abstract class SoundClickListener extends ClickListener
{
    private SoundEffect sound;
    private boolean enabled;

    public SoundClickListener(SoundEffect sound) {
        this.sound = sound;
        enabled = true;
    }

    /**
     * Only affects the sound; onClick still runs when disabled.
     */
    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (enabled) {
            sound.play();
        }
        onClick(event, x, y);
    }

    public abstract void onClick(InputEvent event, float x, float y);
}
