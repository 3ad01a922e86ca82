/*
 * Keys for CoreAssets' seven common sounds, usable wherever getSound takes an ActorSlot.
 */
package com.selmetra.bstash.assets;

import com.selmetra.core.assets.ActorSlot;

public enum SoundEffect implements ActorSlot {
    INTERACTIVE_ACTOR_PICKED_UP,
    INTERACTIVE_ACTOR_DROPPED_IN_CONTAINER,
    BUTTON_CLICK,
    BUY_ITEM,
    NOT_ENOUGH_CURRENCY,
    SKIN_UNLOCKED,
    COUNTDOWN
}
