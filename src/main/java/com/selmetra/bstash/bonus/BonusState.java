/*
 * Animation states for a bonus; update does nothing for either state.
 */
package com.selmetra.bstash.bonus;

import com.selmetra.bstash.world.GameWorld;
import com.selmetra.engine.behavior.Behavior;

public enum BonusState implements Behavior<Bonus> {
    IDLE,
    EFFECT_ON;

    public void update(Bonus actor, GameWorld stage, float delta) {

    }
}
