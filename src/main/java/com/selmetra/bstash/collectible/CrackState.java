/*
 * Crack stages driven by a collectible's health fraction, run through Collectible.setState and the
 * per-frame update. Each update checks one threshold and moves at most one stage: IDLE to
 * FIRST_CRACK at 60 percent of max health, then 40, 30 and zero, which with max health 10 means 6,
 * 4, 3 and 0. Entering a stage plays warning sounds and raises the blink speed, and EXPLODING
 * hands the collectible to the world's death handling.
 */
package com.selmetra.bstash.collectible;

import com.selmetra.engine.behavior.Behavior;
import com.selmetra.bstash.drag.ActionSpeed;
import com.selmetra.bstash.hud.TutorialPart;
import com.selmetra.bstash.world.GameWorld;

public enum CrackState implements Behavior<Collectible> {

    IDLE {
        @Override
        public void update(Collectible collectible, GameWorld context, float delta) {
            // Thresholds use less-or-equal, so health of exactly 6 out of 10 already cracks; a
            // large drop in one frame still advances only one stage per update.
            if(collectible.getHealth() <= collectible.getMaxHealth() * 0.6) {
                collectible.setState(FIRST_CRACK);
            }
        }
    },

    FIRST_CRACK {
        @Override
        public void onEnter(Collectible collectible, GameWorld context) {
            collectible.playSound(CollectibleEvent.WARNING_DEATH);
            collectible.setBlinkSpeed(ActionSpeed.SLOW);
        }

        @Override
        public void update(Collectible collectible, GameWorld context, float delta) {
            if(collectible.getHealth() <= collectible.getMaxHealth() * 0.4) {
                collectible.setState(SECOND_CRACK);
            }
        }
    },

    SECOND_CRACK {
        @Override
        public void onEnter(Collectible collectible, GameWorld context) {
            collectible.setBlinkSpeed(ActionSpeed.NORMAL);
            collectible.playSound(CollectibleEvent.WARNING_DEATH);
        }

        @Override
        public void update(Collectible collectible, GameWorld context, float delta) {
            if(collectible.getHealth() <= collectible.getMaxHealth() * 0.3) {
                collectible.setState(THIRD_CRACK);
            }
        }
    },

    THIRD_CRACK {
        @Override
        public void onEnter(final Collectible collectible, GameWorld context) {
            context.handleEvent(TutorialPart.COLLECTIBLE_EXPLODE);
            // The imminent-death sound plays only once setBlinkSpeed calls back, not on entry.
            collectible.setBlinkSpeed(ActionSpeed.FAST, new Runnable() {
                @Override
                public void run() {
                    collectible.playSound(CollectibleEvent.IMMINENT_DEATH);
                }
            });
        }

        @Override
        public void update(Collectible collectible, GameWorld context, float delta) {
            // The explosion sound plays here before the switch; EXPLODING has no update, so it
            // stays the last stage.
            if(collectible.getHealth() <= 0f) {
                collectible.playSound(CollectibleEvent.EXPLODING);
                collectible.setState(CrackState.EXPLODING);
            }
        }
    },

    EXPLODING {
        @Override
        public void onEnter(Collectible collectible, GameWorld context) {
            context.onCollectibleDeath(collectible);
        }
    };


    public void onEnter(Collectible collectible, GameWorld gameWorld) {

    }

    public void update(Collectible collectible, GameWorld gameWorld, float delta) {
    }
}
