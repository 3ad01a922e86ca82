package com.selmetra.bstash.bonus;

import com.selmetra.engine.behavior.Behavior;
import com.selmetra.bstash.world.GameWorld;

/**
 * A single constant whose update does nothing, so maluses have no idle motion.
 */
public enum IdleBehavior implements Behavior<Malus> {
    IDLE;

    public void update(Malus entity, GameWorld world, float delta) {
    }
}
