/*
 * Maps each behavior state to the animation an actor plays for it.
 */
package com.selmetra.common.media;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.selmetra.engine.behavior.Behavior;

import java.util.HashMap;

public class AnimationSet extends HashMap<Behavior, Animation> {
}
