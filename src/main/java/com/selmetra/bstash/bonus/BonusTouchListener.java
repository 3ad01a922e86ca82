package com.selmetra.bstash.bonus;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BonusTouchListener extends ClickListener
{
    private Malus bonus;

    public BonusTouchListener(Malus bonus) {
        this.bonus = bonus;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        bonus.onSpawn();
        bonus.detachListener();
        return true;
    }
}
