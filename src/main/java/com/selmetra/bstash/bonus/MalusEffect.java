package com.selmetra.bstash.bonus;

import com.selmetra.core.assets.ActorSlot;

/**
 * Sound slots passed to playSound when a type's effect starts and when it ends.
 */
public enum MalusEffect implements ActorSlot {
    EFFECT_ACTIVATED,
    EFFECT_INACTIVATED
}
