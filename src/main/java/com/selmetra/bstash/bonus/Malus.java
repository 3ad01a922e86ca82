/*
 * Physics actor for a malus whose behaviour is delegated to a MalusState. The constructor loads
 * the animation for the type and idle behaviour, seeds life from the type's lifetime and
 * effectTime from its delay, then enters the initial state. Each onUpdate runs the current state's
 * update and then the idle behaviour. States move the malus on by calling setState, which retypes
 * the body if one exists and then runs the new state's enter. The type's hooks, the loader's
 * sounds and the two-container drawing of an ACTIVE malus all go through the inherited stage
 * field.
 */
package com.selmetra.bstash.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.selmetra.common.geometry.Bounds;
import com.selmetra.common.geometry.Placement;
import com.selmetra.core.assets.ActorSlot;
import com.selmetra.bstash.drag.PhysicsActor;
import com.selmetra.bstash.drag.PhysicsBinding;
import com.selmetra.bstash.container.Container;
import com.selmetra.bstash.assets.MalusLoader;
import com.selmetra.bstash.audio.SoundEffect;

/**
 * A malus actor driven by its MalusState. life counts down while ALIVE and effectTime counts down
 * while ACTIVE.
 */
public class Malus extends PhysicsActor {
    /**
     * Current state; createBodyDef reads its body type, draw checks it for ACTIVE, and onUpdate
     * forwards each frame to it.
     */
    private MalusState state;

    private MalusLoader loader;

    private IdleBehavior idleBehavior;

    private MalusType malusType;
    /**
     * Fixed at the type's lifetime; ALIVE compares life against fractions of it, e.g. lifetime 15
     * starts blinking at 7.5 and blinks fast at 3.
     */
    private float maxLife;
    private float life;
    /**
     * Starts at the type's delay and only counts down while ACTIVE; a delay of 0 makes the first
     * ACTIVE update switch to INACTIVE.
     */
    private float effectTime;

    public Malus(Vector2 position, Placement size, Bounds velocity, float spin, MalusLoader loader,
                  IdleBehavior idleBehavior, MalusType malusType, MalusState initialState) {
        super(position, size, loader.getAnimation(malusType, idleBehavior), velocity, spin);
        this.loader = loader;
        this.idleBehavior = idleBehavior;
        this.malusType = malusType;
        this.maxLife = malusType.getLifetime();
        this.life = maxLife;
        this.effectTime = malusType.getDelay();
        // This runs last because a state's enter may read malusType; for example, ACTIVE calls
        // onActivate on it.
        setState(initialState);
    }

    /**
     * When no body exists yet, only the state is stored and createBodyDef later takes the body
     * type from it; otherwise the body is retyped before enter runs, so enter sees the new type.
     */
    public void setState(MalusState state) {
        if (body != null)
            body.setType(state.getBodyType());
        this.state = state;
        state.enter(this, stage);
    }

    public MalusType getMalusType() {
        return malusType;
    }

    public float getMaxLife() {
        return maxLife;
    }
    public float getLife() {
        return life;
    }
    /**
     * Not clamped, so life can go below zero; ALIVE treats any value at or below zero as dead.
     */
    public void reduceLife(float delta) {
        life = life - delta;
    }

    public float getEffectTime() {
        return effectTime;
    }
    public void reduceEffectTime(float delta) {
        effectTime = effectTime - delta;
    }

    @Override
    protected PhysicsBinding createBodyDef() {
        // The radius is half the actor width, e.g. a width of 40 gives a radius of 20, so the
        // circle spans the sprite's width.
        CircleShape shape = new CircleShape();
        // The circle's diameter equals getWidth(), so 2 gives a radius of 1.
        shape.setRadius(getWidth()/2);

        BodyDef bodyDef = new BodyDef();
        // Kinematic for every state except ALIVE, which is dynamic.
        bodyDef.type = state.getBodyType();

        FixtureDef fixtureDef = new FixtureDef();
        // No friction and full restitution let the body bounce without losing speed.
        fixtureDef.friction = 0.0f;
        fixtureDef.restitution = 1.0f;
        fixtureDef.shape = shape;
        // In Box2D, fixtures that share the same negative group index never collide with each
        // other, so maluses pass through one another.
        fixtureDef.filter.groupIndex= -1;

        return new PhysicsBinding(bodyDef, fixtureDef);
    }

    /**
     * The sound comes from the loader for this type and slot; looped sounds are also handed to the
     * stage, while one-shot sounds are not kept.
     */
    public void playSound(ActorSlot slot, boolean loopEffect) {
        SoundEffect effect = loader.getSound(malusType, slot);
        if (loopEffect) {
            effect.playLooped();
            stage.addLoopingSound(effect);
        }
        else {
            effect.play();
        }
    }

    /**
     * Goes straight to ACTIVE from whatever state the malus is in, so the ACTIVE enter steps run
     * on every pick-up.
     */
    @Override
    public void onPickUp() {
        // attached to mouse/finger touch, now starts to become a real physics actor
        setState(MalusState.ACTIVE);
    }

    @Override
    public void onRelease() {
    }

    @Override
    protected void onZoneChanged() {
    }

    /**
     * The state updates first, so a state change in this frame is already in place when the idle
     * behaviour runs.
     */
    @Override
    protected void onUpdate(float delta) {
        state.update(this, stage, delta);
        idleBehavior.update(this, stage, delta);
    }

    /**
     * Runs the type's per-tick effect against the stage, e.g. FASTER_COLLECTIBLE_DEATH sets every
     * current collectible's decay rate to 2.
     */
    public void applyMalus() {
        malusType.onTick(this, stage);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only ACTIVE skips the default drawing. Instead, one sprite is drawn per container rather
        // than at the body position.
        if (state == MalusState.ACTIVE) {
            // an active malus is drawn centered on both containers
            Container leftContainer = stage.getLeftContainer();
            Container rightContainer = stage.getRightContainer();

            // Each draw position is the container centre minus half the sprite size, e.g. a
            // container at (100, 200) with a 40×40 sprite draws at (80, 180).
            float spriteWidth = getWidth();
            float spriteHeight = getHeight();
            Vector2 leftPosition = new Vector2(leftContainer.getPosition().x, leftContainer.getPosition().y);
            // Vector2.sub changes leftPosition in place and returns it, so both names refer to one
            // vector.
            Vector2 leftDrawPosition = leftPosition.sub(spriteWidth / 2, spriteHeight / 2);
            Vector2 rightPosition = new Vector2(rightContainer.getPosition().x, rightContainer.getPosition().y);
            Vector2 rightDrawPosition = rightPosition.sub(spriteWidth / 2, spriteHeight / 2);

            // The copy keeps the saved color from changing when setColor applies this actor's
            // tint; restoring it stops the tint from reaching later draws.
            Color prevColor = batch.getColor().cpy();
            batch.setColor(getColor());
            batch.draw(region, leftDrawPosition.x, leftDrawPosition.y, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            batch.draw(region, rightDrawPosition.x, rightDrawPosition.y, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            batch.setColor(prevColor);

        }
        else
            super.draw(batch, parentAlpha);
    }
}
