/*
 * Lifecycle of a malus. SPAWNED waits to enter the stage, ALIVE ages until DEAD, and a pick-up
 * leads to ACTIVE and then to INACTIVE. Malus.setState switches the body type and then calls
 * enter, and Malus.onUpdate calls update every frame. All states use a kinematic body except
 * ALIVE, which is dynamic. States with no override keep the no-op enter and update.
 */
package com.selmetra.bstash.bonus;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.selmetra.bstash.hud.TutorialPart;
import com.selmetra.bstash.world.GameWorld;
import com.selmetra.bstash.drag.ActionSpeed;

public enum MalusState {
    SPAWNED {
        @Override
        public void update(Malus entity, GameWorld world, float delta) {
            // Until the malus is inside the stage it stays in SPAWNED with a kinematic body.
            if (entity.isInsideStage()) {
                // The state switches before the velocity is set.
                entity.setState(ALIVE);
                entity.setVelocity(world.nextBonusVelocity());
            }
        }
    },
    ALIVE(BodyType.DynamicBody) {
        @Override
        public void enter(Malus entity, GameWorld world) {
            // Reported on every entry into ALIVE.
            world.handleEvent(TutorialPart.MALUS_DISCOVERY);
        }

        @Override
        public void update(Malus entity, GameWorld world, float delta) {
            entity.reduceLife(delta);
            // Each threshold fires once and in order: NORMAL only replaces a null speed and FAST
            // only replaces NORMAL. With lifetime 15, blinking starts at life 7.5 and turns fast
            // at 3, and both can trigger in the same frame.
            if (entity.getBlinkSpeed() == null && entity.getLife() <= entity.getMaxLife()*0.5d) {
                entity.setBlinkSpeed(ActionSpeed.NORMAL);
            }
            if (entity.getBlinkSpeed() == ActionSpeed.NORMAL && entity.getLife() <= entity.getMaxLife()*0.2d) {
                entity.setBlinkSpeed(ActionSpeed.FAST);
            }
            if (entity.getLife() <= 0) {
                entity.setState(DEAD);
            }
        }
    },
    /** Malus should be removed */
    DEAD {
        @Override
        public void update(Malus entity, GameWorld world, float delta){
            // Destruction happens on the first update after entering DEAD, not in enter.
            entity.destroy();
        }
    },
    /** Malus is actually the active one */
    ACTIVE {
        @Override
        public void enter(Malus entity, GameWorld world){
            entity.resetBody();
            // remove aging behavior
            entity.setBlinkSpeed(ActionSpeed.NONE);
            // change density
            entity.setDensity(4f);
            // Clearing first leaves this malus as the only one in the world's list. onActivate
            // runs after it is added.
            world.clearBonuses();
            world.addMalus(entity);
            entity.getMalusType().onActivate(entity, world);
        }
        @Override
        public void update(Malus entity, GameWorld world, float delta) {
            // Effect time only drains in this state; the type's delay sets how long the effect
            // lasts.
            entity.reduceEffectTime(delta);

            if (entity.getEffectTime() <= 0) {
                entity.setState(INACTIVE);
            }
        }
    },
    INACTIVE {
        @Override
        public void update(Malus entity, GameWorld world, float delta){
            // The malus is removed from the world's list and destroyed before onDeactivate runs;
            // the hook still gets the malus so it can play its sound.
            world.removeMalus(entity);
            entity.destroy();
            entity.getMalusType().onDeactivate(entity, world);
        }
    };

    private BodyType bodyType;

    /**
     * Default for constants declared without an argument.
     */
    MalusState() {
        this.bodyType = BodyType.KinematicBody;
    }

    MalusState(BodyType bodyType) {
        this.bodyType = bodyType;
    }

    public BodyType getBodyType() {
        return bodyType;
    }
    public void enter(Malus entity, GameWorld world) { }
    public void update(Malus entity, GameWorld world, float delta) { }
}
