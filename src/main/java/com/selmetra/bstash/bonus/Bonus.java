/*
 * A draggable physics actor whose lifecycle is run by its BonusStatus, whose animation comes from
 * its BonusState, and whose duration, cooldown and effect come from its BonusType. setStatus
 * updates the body type when a body exists, then calls the new status's enter hook. onUpdate runs
 * the status and then the state, and status hooks move the bonus on by calling setStatus again.
 * Drag callbacks switch the status. assignZone decides whether a container may take the bonus.
 */
package com.selmetra.bstash.bonus;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.selmetra.bstash.assets.BonusAssets;
import com.selmetra.bstash.audio.SoundEffect;
import com.selmetra.bstash.drag.PhysicsActor;
import com.selmetra.bstash.drag.PhysicsBinding;
import com.selmetra.bstash.container.Container;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.core.assets.ActorSlot;
import com.selmetra.common.geometry.Bounds;
import com.selmetra.common.geometry.Placement;

public class Bonus extends PhysicsActor {

    private BonusAssets assets;
    private BonusStatus status;
    private BonusState state;
    private BonusType type;

    private float maxLife;
    private float remainingLife;
    private float effectTimer;

    /**
     * maxLife and remainingLife both start at the type's duration, and effectTimer starts at its
     * cooldown. For example, FREEZE gives 8, 8 and 7.
     */
    public Bonus(Vector2 spawnPosition, Placement placement, Bounds velocity, float spin, BonusAssets assets, BonusState state, BonusType type, BonusStatus status) {
        super(spawnPosition, placement, assets.getBonusAnimation(type, state), velocity, spin);

        this.assets = assets;
        this.state = state;
        this.type = type;

        maxLife = type.getDuration();
        remainingLife = maxLife;
        effectTimer = type.getCooldown();

        // setStatus runs last because enter hooks such as SPAWNED read the type through getType.
        setStatus(status);
    }

    public void setState(BonusState state) {
        setStateWithCallback(state, null);
    }

    /**
     * The new animation is looked up by this bonus's type and the new state. setState passes a
     * null callback.
     */
    public void setStateWithCallback(BonusState state, Runnable callback) {
        this.state = state;
        super.setAnimation(assets.getBonusAnimation(type, state), callback);
    }

    /**
     * Looped sounds are registered with the stage so stopSound can stop them. One-shot sounds
     * are not tracked.
     */
    public void playSound(ActorSlot slot, boolean loop) {
        SoundEffect sound = assets.getBonusSound(type, slot);
        if (loop) {
            sound.playLooped();
            stage.addLoopingSound(sound);
        } else {
            sound.play();
        }
    }

    /**
     * The sound is stopped only when the stage's removeLoopingSound returns true, so this has no
     * effect on a one-shot sound started by playSound.
     */
    public void stopSound(ActorSlot slot) {
        SoundEffect sound = assets.getBonusSound(type, slot);
        if (stage.removeLoopingSound(sound)) {
            sound.stop();
        }
    }

    /**
     * Before a body exists only the field changes. createBodyDef later reads the body type from
     * this status.
     */
    public void setStatus(BonusStatus status) {
        if (body != null) {
            body.setType(status.getBodyType());
        }
        this.status = status;
        this.status.enter(this, stage);
    }

    public BonusType getType() {
        return type;
    }

    public float getMaxLife() {
        return maxLife;
    }

    public float getRemainingLife() {
        return remainingLife;
    }

    public float getEffectTimer() {
        return effectTimer;
    }

    public void triggerEffect() {
        type.applyEffect(this, stage);
    }

    /**
     * The containers trade places in 0.2 s; the bonus moves along with its own.
     */
    public void onContainersSwapped() {
        // The target is whichever stage container this bonus's zone is not. A zone at x 100 with
        // the other container at x 400 gives a move of 300 over 0.2 s.
        Container other = zone == stage.getLeftContainer() ? stage.getRightContainer() : stage.getLeftContainer();
        addAction(Actions.moveBy(other.getX() - zone.getX(), other.getY() - zone.getY(), 0.2f));
    }

    /**
     * Life is not clamped and can go below zero. The ALIVE status acts once it is at or under
     * zero.
     */
    public void reduceLife(float seconds) {
        remainingLife -= seconds;
    }

    public void reduceEffectTimer(float seconds) {
        effectTimer -= seconds;
    }

    @Override
    protected PhysicsBinding createBodyDef() {
        // The radius is half the actor's width, so a width of 40 gives a circle of radius 20.
        CircleShape shape = new CircleShape();
        shape.setRadius(getWidth() / 2);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = status.getBodyType();

        FixtureDef fixtureDef = new FixtureDef();
        // Zero friction and restitution 1 let the circle bounce off walls without losing speed.
        fixtureDef.friction = 0;
        fixtureDef.restitution = 1;
        fixtureDef.shape = shape;
        // A negative group index means Box2D never lets this fixture collide with other fixtures
        // in group -1.
        fixtureDef.filter.groupIndex = -1;

        return new PhysicsBinding(bodyDef, fixtureDef);
    }

    @Override
    public void onPickUp() {
        setStatus(BonusStatus.PICKED_UP);
    }

    @Override
    public void onRelease() {
        setStatus(BonusStatus.ALIVE);
    }

    /**
     * The discovery flag is written and saved only the first time a bonus of this type reaches a
     * zone.
     */
    @Override
    protected void onZoneChanged() {
        setStatus(BonusStatus.DROPPING_IN_CONTAINER);

        PlayerData playerData = stage.getPlayerData();
        Flag flag = type.getDiscoveryFlag();
        if (!playerData.getFlag(flag)) {
            playerData.setFlag(flag, true);
            playerData.save();
        }
    }

    @Override
    protected void onUpdate(float delta) {
        // The status runs before the state each update.
        status.update(this, stage, delta);
        state.update(this, stage, delta);
    }

    @Override
    public boolean assignZone(Container container) {
        // Only when no malus is pending and no other bonus already uses this container
        if (!stage.getMaluses().isEmpty()) {
            return false;
        }

        // Zones are compared by identity, so any bonus in the stage list whose zone is this exact
        // container blocks it.
        for (Bonus bonus : stage.getBonuses()) {
            if (bonus.zone == container) {
                return false;
            }
        }

        return super.assignZone(container);
    }
}
