package com.selmetra.bstash.bonus;

import com.selmetra.core.assets.ActorSlot;

/**
 * Sound slots that each bonus type looks up through its assets.
 */
public enum BonusEffect implements ActorSlot {
    EFFECT_ACTIVATED,
    EFFECT_ACTIVE
}
