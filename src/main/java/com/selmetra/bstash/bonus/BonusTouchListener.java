/*
 * Touch listener for a malus: on touch-down it switches the malus through onPickUp, then asks it
 * to detach its listener, and returns true to claim the touch.
 */
package com.selmetra.bstash.bonus;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BonusTouchListener extends ClickListener
{
    private Malus malus;

    public BonusTouchListener(Malus malus) {
        this.malus = malus;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        malus.onPickUp();
        malus.detachListener();
        return true;
    }
}
