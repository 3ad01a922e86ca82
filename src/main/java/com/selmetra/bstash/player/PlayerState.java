/*
 * Wrapper animation states; IDLE is the only one and defines no behavior.
 */
package com.selmetra.bstash.player;

import com.selmetra.engine.behavior.Behavior;

public enum PlayerState implements Behavior<PlayerActor> {
    IDLE
}
