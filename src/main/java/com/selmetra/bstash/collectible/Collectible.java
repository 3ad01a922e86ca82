/*
 * A physics-driven game piece that loses health over time, cracks in stages and is scored when
 * dropped into a container. Each onUpdate runs the CollectibleStatus step and then the CrackState
 * step; ALIVE and PICKED_UP drain health through applyDecay, and the crack states compare
 * getHealth with getMaxHealth to advance. Drag callbacks move it between PICKED_UP, ALIVE and
 * DROPPING_IN_CONTAINER, and a container drop shrinks it before finishCollection scores it as a
 * match or a mistake.
 */
package com.selmetra.bstash.collectible;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.selmetra.common.geometry.Bounds;
import com.selmetra.common.geometry.Placement;
import com.selmetra.core.assets.ActorSlot;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.assets.CollectibleAssets;
import com.selmetra.bstash.drag.ActionSpeed;
import com.selmetra.bstash.drag.PhysicsActor;
import com.selmetra.bstash.drag.PhysicsBinding;
import com.selmetra.bstash.player.PlayerActor;
import com.selmetra.bstash.player.SkillType;
import com.selmetra.bstash.container.Container;
import com.selmetra.bstash.screens.SkinType;

public class Collectible extends PhysicsActor {

    private CollectibleAssets assets;

    private ContainerType collectibleType;
    private CollectibleStatus status;
    /**
     * Current crack stage; setState must be used to change it, because it also swaps the skin
     * animation and runs the stage's onEnter.
     */
    private CrackState state;
    private SkinType skin;
    /**
     * Wrapper actor made by attachWrapper; null when none is attached, which detachWrapper checks.
     */
    private PlayerActor wrapper;
    /**
     * Health starts at maxHealth and falls by decayRate per second of delta; it has no lower
     * bound, so it can go below zero.
     */
    private float health;
    private float maxHealth;
    private float decayRate;

    public Collectible(Vector2 position, Placement placement, Bounds velocity,
                       float spin, CollectibleAssets assets, CrackState initialState,
                       ContainerType collectibleType, CollectibleStatus status, SkinType skin) {
        super(position, placement,
                assets.getSkinAnimation(skin, initialState), velocity,
                spin);
        this.assets = assets;
        this.state = initialState;
        this.collectibleType = collectibleType;
        this.status = status;
        this.skin = skin;
        // Starting values of 10 health lost at 1 per second give 10 seconds of decay before zero,
        // unless setDecayRate changes the rate.
        maxHealth = 10f;
        health = maxHealth;
        decayRate = 1f;
    }

    public void setState(CrackState newState) {
        setState(newState, null);
    }

    /**
     * The state is stored before the animation lookup so getSkinAnimation gets the new state, and
     * onEnter runs last so its sounds and blink settings follow the animation switch; the
     * one-argument form passes a null callback.
     */
    public void setState(CrackState newState, Runnable onSequenceCompleted) {
        this.state = newState;
        super.setAnimation(assets.getSkinAnimation(skin, state), onSequenceCompleted);
        newState.onEnter(this, stage);
    }

    public void playSound(ActorSlot event) {
        assets.getSound(event).play();
    }

    public ContainerType getCollectibleType() {
        return collectibleType;
    }

    public CollectibleStatus getStatus() {
        return status;
    }

    public void setStatus(CollectibleStatus status) {
        // The body type is switched before the field and onEnter, so hooks such as ALIVE's
        // resetPhysics act on a body that already has the new type.
        body.setType(status.getBodyType());
        this.status = status;
        this.status.onEnter(this, stage);
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public float getHealth() {
        return health;
    }

    public void applyDecay(float delta) {
        // Example: decayRate 1 and a 0.5-second frame take health from 10 to 9.5.
        health = health - decayRate * delta;
    }

    public void setDecayRate(float rate) {
        decayRate = rate;
    }

    @Override
    protected PhysicsBinding createBodyDef() {
        CircleShape shape = new CircleShape();
        // The radius is half of getWidth(). For example, getWidth()=64 gives 32.
        shape.setRadius(getWidth() / 2f);

        com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();
        // The body type comes from the status held when the body is built, the same mapping
        // setStatus applies later.
        bodyDef.type = status.getBodyType();

        FixtureDef fixtureDef = new FixtureDef();
        // Zero friction and restitution 1 make contacts fully elastic, so the circle bounces off
        // without losing speed.
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 1f;
        fixtureDef.shape = shape;
        // A negative group index stops fixtures that share it from colliding, so collectibles with
        // this filter pass through each other.
        fixtureDef.filter.groupIndex = -1;

        return new PhysicsBinding(bodyDef, fixtureDef);
    }

    @Override
    public void onPickUp() {
        playSound(SoundEffect.INTERACTIVE_ACTOR_PICKED_UP);
        // PICKED_UP keeps the default kinematic body and still drains health through ALIVE's
        // update.
        setStatus(CollectibleStatus.PICKED_UP);
        resetBody();
    }

    @Override
    public void onRelease() {
        // Entering ALIVE makes the body dynamic and runs its onEnter, which raises the drag
        // tutorial event.
        setStatus(CollectibleStatus.ALIVE);
        resetPhysics();
    }

    @Override
    public boolean assignZone(Container container) {
        // The collectible is queued in the container before the inherited assignment runs,
        // whatever that returns.
        container.enqueue(this);
        return super.assignZone(container);
    }

    @Override
    protected void onZoneChanged() {
        setBlinkSpeed(ActionSpeed.NONE);
        playSound(SoundEffect.INTERACTIVE_ACTOR_DROPPED_IN_CONTAINER);
        // DROPPING_IN_CONTAINER uses the default kinematic body, so forces and collisions do not
        // move it while it snaps to the zone top.
        setStatus(CollectibleStatus.DROPPING_IN_CONTAINER);
        stopDrag();
        snapToZoneTop();

        // Only the first fixture is changed; with no body or no fixtures the shrink and scoring
        // steps are skipped, so finishCollection is not called here.
        if(body != null && body.getFixtureList().size > 0) {
            final Fixture fixture = body.getFixtureList().get(0);
            Shape shape = fixture.getShape();
            // The circle shrinks by the same 0.2 factor as the scale action below; a radius of 32
            // becomes 6.4.
            shape.setRadius(shape.getRadius() * 0.2f);

            Runnable callBack = new Runnable() {
                @Override
                public void run() {
                    if(finishCollection()) {
                        // Only a correct drop gets density 0.7 and a group 1, category 2, mask 2
                        // filter, so it collides with fixtures in group 1 or whose category and
                        // mask share bit 2; a mistaken drop keeps the negative group filter.
                        fixture.setDensity(0.7f);
                        com.badlogic.gdx.physics.box2d.Filter filter = new com.badlogic.gdx.physics.box2d.Filter();
                        filter.groupIndex = 1;
                        filter.categoryBits = 2;
                        filter.maskBits = 2;
                        fixture.setFilterData(filter);
                    }
                }
            };

            // The scale-down takes 0.3 seconds, and the callback, and so the scoring, runs only
            // after it finishes.
            addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                    com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.2f, 0.2f, 0.3f),
                    com.badlogic.gdx.scenes.scene2d.actions.Actions.run(callBack)));
        }
    }
    
    /**
     * Sets COLLECTED (dynamic body) before scoring. zone must be set. A match increments the
     * count, otherwise the mistake count, and the return value tells the caller which happened.
     */
    public boolean finishCollection() {
        setStatus(CollectibleStatus.COLLECTED);
        if (zone.getKind() == collectibleType.getContainerKind()) {
            playSound(CollectibleEvent.COLLECTED_OK);
            zone.incrementCount();
            return true;
        } else {
            playSound(CollectibleEvent.EXPLODING);
            zone.incrementMistakeCount();
            return false;
        }
    }
    
    /**
     * Same kind comparison as finishCollection, but with no status change, sound or count; zone
     * must be set.
     */
    public boolean isInCorrectContainer() {
        return zone.getKind() == collectibleType.getContainerKind();
    }

    @Override
    public void onUpdate(float delta) {
        // Status runs before crack state, so decay applied by ALIVE this frame is seen by the
        // crack thresholds in the same frame.
        status.update(this, stage, delta);
        state.update(this, stage, delta);
    }

    /**
     * The stored reference always points at the latest wrapper, and detachWrapper removes only
     * that one.
     */
    public PlayerActor attachWrapper(SkillType skillType, float scale) {
        wrapper = stage.getEntityFactory().createWrapper(this, skillType, scale);
        stage.addActor(wrapper);
        return wrapper;
    }

    public void detachWrapper() {
        // Does nothing when no wrapper is held. Clearing wrapper makes a repeat call a no-op.
        if(wrapper != null) {
            stage.removeActor(wrapper);
            // The wrapper actor is swapped for its getCollectible() actor on the stage.
            stage.addActor(wrapper.getCollectible());
            wrapper = null;
        }
    }
}
