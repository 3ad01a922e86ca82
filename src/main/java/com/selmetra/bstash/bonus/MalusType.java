/*
 * Kinds of malus, each holding a lifetime (the seconds of delta ALIVE counts down) and a delay
 * (the seconds of effect ACTIVE counts down). ACTIVE's enter calls onActivate, INACTIVE's update
 * calls onDeactivate, and Malus.applyMalus calls onTick. SWITCH_CONTAINERS swaps the containers
 * once. FASTER_COLLECTIBLE_DEATH raises game speed and collectible decay, then restores both.
 */
package com.selmetra.bstash.bonus;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.selmetra.bstash.audio.Speed;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.world.GameWorld;

import java.util.Iterator;

public enum MalusType {
    /**
     * Its delay of 0 ends the effect on the first ACTIVE update; with no onDeactivate override,
     * the swap stays in place.
     */
    SWITCH_CONTAINERS(15f,0) {
        @Override
        public void onTick(Malus malus, GameWorld world) { }
        @Override
        public void onActivate(Malus malus, GameWorld world) {
            malus.playSound(MalusEffect.EFFECT_ACTIVATED, false);
            world.swapContainers();
        }
    },
    FASTER_COLLECTIBLE_DEATH(15f,10f) {
        @Override
        public void onTick(Malus malus, GameWorld world) {
            // Only collectibles present at this tick are changed; ones that appear later get the
            // rate on a following tick.
            for (Iterator<Collectible> iterator = world.getEntitiesOfType(Collectible.class).iterator(); iterator.hasNext();) {
                Collectible aCollectible = iterator.next();
                aCollectible.setDecayRate(2f);
            }
        }

        @Override
        public void onActivate(Malus malus, GameWorld world) {
            // The current track is stopped before the new speed is set. finishSpeedChange
            // then runs from an action added to the world, not at once.
            world.getGame().stopMusic();
            world.getGame().setSpeed(Speed.FAST);
            malus.playSound(MalusEffect.EFFECT_ACTIVATED, false);
            world.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    world.getGame().finishSpeedChange();
                }
            })));
        }

        @Override
        public void onDeactivate(Malus malus, GameWorld world) {
            // Puts the decay rate back to 1 on the current collectibles and changes speed back to
            // NORMAL, using the same stop, set and delayed finish order as onActivate.
            for (Iterator<Collectible> iterator = world.getEntitiesOfType(Collectible.class).iterator(); iterator.hasNext();) {
                Collectible aCollectible = iterator.next();
                aCollectible.setDecayRate(1f);
            }
            world.getGame().stopMusic();
            world.getGame().setSpeed(Speed.NORMAL);
            malus.playSound(MalusEffect.EFFECT_INACTIVATED, false);
            world.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    world.getGame().finishSpeedChange();
                }
            })));
        }
    };

    /**
     * Seconds of delta that ALIVE counts down before the malus dies.
     */
    private float lifetime;
    /**
     * Seconds of delta that ACTIVE counts down before switching to INACTIVE.
     */
    private float delay;

    MalusType(float lifetime, float delay) {
        this.lifetime = lifetime;
        this.delay = delay;
    }

    public float getLifetime() {
        return lifetime;
    }
    public float getDelay() {
        return delay;
    }

    public void onActivate(Malus malus, GameWorld world) {}
    public void onDeactivate(Malus malus, GameWorld world) {}
    /**
     * Abstract, so every constant has to provide its own per-tick effect, even an empty one.
     */
    public abstract void onTick(Malus malus, GameWorld world);
}
