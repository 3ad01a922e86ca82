/*
 * Lifecycle states of a bonus, each with a Box2D body type and enter and update hooks that Bonus
 * calls from setStatus and onUpdate. SPAWNED becomes ALIVE once inside the stage. ALIVE counts
 * down life and becomes DEAD at zero. Drag callbacks switch between ALIVE and PICKED_UP, and
 * reaching a zone gives DROPPING_IN_CONTAINER, then ACTIVE on the next update. ACTIVE counts down
 * the effect timer to INACTIVE, which removes the bonus. Only ALIVE gets a dynamic body; every
 * other constant uses kinematic.
 */
package com.selmetra.bstash.bonus;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.drag.ActionSpeed;
import com.selmetra.bstash.hud.TutorialPart;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.services.Achievement2;
import com.selmetra.bstash.world.GameWorld;

public enum BonusStatus {

    SPAWNED {
        @Override
        public void enter(Bonus actor, GameWorld stage) {
            actor.getType().onSpawn(actor, stage);
        }

        @Override
        public void update(Bonus actor, GameWorld stage, float delta) {
            // Becomes ALIVE only once inside the stage, and then takes the stage's bonus
            // bounds as its velocity.
            if (actor.isInsideStage()) {
                actor.setStatus(ALIVE);
                // setVelocity runs after setStatus(ALIVE), whose enter wakes the body first.
                actor.setVelocity(stage.nextBonusVelocity());
            }
        }
    },
    ALIVE(BodyDef.BodyType.DynamicBody) {
        @Override
        public void enter(Bonus actor, GameWorld stage) {
            stage.handleEvent(TutorialPart.BONUS_DISCOVERY);
            actor.wakeBody();
        }

        @Override
        public void update(Bonus actor, GameWorld stage, float delta) {
            actor.reduceLife(delta);

            // Blinking starts at half of maxLife and speeds up at one fifth. For a duration of 8,
            // it turns NORMAL at 4 s left, FAST at 1.6 s left and DEAD at 0. A large delta can
            // apply both steps in one call, because the second check sees NORMAL set just before
            // it.
            if (actor.getBlinkSpeed() == null && actor.getRemainingLife() <= actor.getMaxLife() * 0.5) {
                actor.setBlinkSpeed(ActionSpeed.NORMAL);
            }

            if (actor.getBlinkSpeed() == ActionSpeed.NORMAL && actor.getRemainingLife() <= actor.getMaxLife() * 0.2) {
                actor.setBlinkSpeed(ActionSpeed.FAST);
            }

            if (actor.getRemainingLife() <= 0) {
                actor.setStatus(DEAD);
            }
        }
    },
    DEAD {
        @Override
        public void update(Bonus actor, GameWorld stage, float delta) {
            // destroy is called on every update while the status stays DEAD.
            actor.destroy();
        }
    },
    PICKED_UP {
        @Override
        public void enter(Bonus actor, GameWorld stage) {
            actor.playSound(SoundEffect.INTERACTIVE_ACTOR_PICKED_UP, false);
            // PICKED_UP enter plays the pick-up sound, resets the body and then runs the type's
            // onPickUp hook.
            actor.resetBody();
            actor.getType().onPickUp(actor, stage);
        }

        @Override
        public void update(Bonus actor, GameWorld stage, float delta) {
            // Life keeps draining while the bonus is dragged, so a held bonus can still reach
            // DEAD.
            ALIVE.update(actor, stage, delta);
        }
    },
    DROPPING_IN_CONTAINER {
        @Override
        public void enter(Bonus actor, GameWorld stage) {
            // Entering this status raises the bonus in z-order, stops the drag, centers it in its
            // zone and runs the type's onDrop hook.
            actor.setZIndex(1000);
            actor.playSound(SoundEffect.INTERACTIVE_ACTOR_DROPPED_IN_CONTAINER, false);
            actor.stopDrag();
            actor.centerInZone();
            actor.getType().onDrop(actor, stage);
        }

        @Override
        public void update(Bonus actor, GameWorld stage, float delta) {
            // The enter work runs once; the first update after it moves on to ACTIVE.
            actor.setStatus(ACTIVE);
        }
    },
    ACTIVE {
        @Override
        public void enter(Bonus actor, GameWorld stage) {
            // The bonus stops blinking, switches to the EFFECT_ON animation and is registered with
            // the stage before the type's onActivate runs.
            actor.setBlinkSpeed(ActionSpeed.NONE);
            actor.setDensity(4.0f);
            actor.setState(BonusState.EFFECT_ON);
            stage.addBonus(actor);
            actor.getType().onActivate(actor, stage);
            // The achievement is unlocked only when all three discovery flags are set and the
            // settings do not already record it.
            if (allBonusesDiscovered(stage) && !stage.getGame().getSettings().hasAchievement(Achievement2.USE_ALL_BONUS_ONCE)) {
                stage.getGame().getGameServices().unlockAchievement(Achievement2.USE_ALL_BONUS_ONCE);
            }
        }

        private boolean allBonusesDiscovered(GameWorld stage) {
            PlayerData playerData = stage.getPlayerData();
            return playerData.getFlag(Flag.BONUS_ATTRACT_DISCOVERED)
                    && playerData.getFlag(Flag.BONUS_FREEZE_DISCOVERED)
                    && playerData.getFlag(Flag.BONUS_TELEPORT_DISCOVERED);
        }

        @Override
        public void update(Bonus actor, GameWorld stage, float delta) {
            // The timer starts at the type's cooldown, so FREEZE stays ACTIVE for about 7 s.
            actor.reduceEffectTimer(delta);

            if (actor.getEffectTimer() <= 0) {
                actor.setStatus(INACTIVE);
            }
        }
    },
    INACTIVE {
        @Override
        public void update(Bonus actor, GameWorld stage, float delta) {
            // onDeactivate runs after destroy and still reads the bonus's zone.
            stage.removeBonus(actor);
            actor.destroy();
            actor.getType().onDeactivate(actor, stage);
        }
    },
    IN_INVENTORY;

    private BodyDef.BodyType bodyType;

    /**
     * Constants declared without a body type get a kinematic body.
     */
    BonusStatus() {
        bodyType = BodyDef.BodyType.KinematicBody;
    }

    BonusStatus(BodyDef.BodyType bodyType) {
        this.bodyType = bodyType;
    }

    public BodyDef.BodyType getBodyType() {
        return bodyType;
    }

    public void enter(Bonus actor, GameWorld stage) {

    }

    public void update(Bonus actor, GameWorld stage, float delta) {

    }
}
