/*
 * Sound slots for collectible events, looked up through CollectibleAssets.getSound.
 */
package com.selmetra.bstash.collectible;

import com.selmetra.core.assets.ActorSlot;

public enum CollectibleEvent implements ActorSlot {
    COLLECTED_OK, WARNING_DEATH, IMMINENT_DEATH, EXPLODING, TELEPORT
}
