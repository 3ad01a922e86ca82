/*
 * Lifecycle steps of a collectible, each carrying a Box2D body type plus optional entry and
 * per-frame hooks. Collectible.setStatus applies getBodyType to the body and then calls onEnter,
 * and Collectible.onUpdate calls update every frame. Constants built without a body type argument
 * stay kinematic, and the two SPAWNED variants move to their ALIVE counterparts once the actor is
 * inside the stage.
 */
package com.selmetra.bstash.collectible;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.selmetra.bstash.drag.ActionSpeed;
import com.selmetra.bstash.hud.TutorialPart;
import com.selmetra.bstash.world.GameWorld;

public enum CollectibleStatus {
    SPAWNED{
        @Override
        public void update(Collectible collectible, GameWorld context, float delta) {
            // Waits until the actor is inside the stage, then goes ALIVE and takes the world's
            // collectible bounds as its velocity.
            if(collectible.isInsideStage()) {
                collectible.setStatus(ALIVE);
                collectible.setVelocity(context.nextCollectibleVelocity());
            }
        }
    },
    /**
     * Same as SPAWNED but ends in ALIVE_INVINCIBLE, whose update does nothing, so its status step
     * never applies decay.
     */
    SPAWNED_INVINCIBLE{
        @Override
        public void update(Collectible collectible, GameWorld context, float delta) {
            if(collectible.isInsideStage()) {
                collectible.setStatus(ALIVE_INVINCIBLE);
                collectible.setVelocity(context.nextCollectibleVelocity());
            }
        }
    },
    ALIVE(BodyDef.BodyType.DynamicBody) {
        @Override
        public void onEnter(Collectible collectible, GameWorld gameWorld) {
            gameWorld.handleEvent(TutorialPart.COLLECTIBLE_DRAG);
            // The drag tutorial event fires on every entry; the mix-up event fires only when the
            // tracker asks for it.
            if (gameWorld.getTracker().shouldMixUp()) {
                gameWorld.handleEvent(TutorialPart.COLLECTIBLE_MIX_UP);
            }

            collectible.resetPhysics();
        }

        @Override
        public void update(Collectible collectible, GameWorld context, float delta) {
            collectible.applyDecay(delta);
        }

    },
    ALIVE_INVINCIBLE(BodyDef.BodyType.DynamicBody),
    PICKED_UP {
        @Override
        public void update(Collectible collectible, GameWorld context, float delta) {
            // Reuses ALIVE's decay, so health keeps falling while the piece is held.
            ALIVE.update(collectible, context, delta);
        }
    },
    ATTRACTED,
    FROZEN(BodyDef.BodyType.KinematicBody) {
        @Override
        public void onEnter(Collectible collectible, GameWorld gameWorld) {
            collectible.setBlinkSpeed(ActionSpeed.NONE);
            collectible.resetBody();
        }
    },
    DROPPING_IN_CONTAINER,
    COLLECTED(BodyDef.BodyType.DynamicBody),
    DEAD,
    CLEANED_FOR_SECOND_CHANCE;

    /**
     * Default for constants built with the no-argument constructor.
     */
    private BodyDef.BodyType bodyType = BodyDef.BodyType.KinematicBody;

    CollectibleStatus() {
    }

    CollectibleStatus(BodyDef.BodyType bodyType) {
        this.bodyType = bodyType;
    }

    public BodyDef.BodyType getBodyType() {
        return bodyType;
    }

    public void onEnter(Collectible collectible, GameWorld context) {

    }
    
    public void update(Collectible collectible, GameWorld context, float delta) {

    }
}
