package com.selmetra.engine.behavior;

/**
 * Marks an enum of states for actors of type T; each state is also an animation key.
 */
public interface Behavior<T> {
}
