package com.selmetra.core.assets;

/**
 * A key under which an actor's sound is registered. Enums implement it.
 */
public interface ActorSlot {

    String name();
}
