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
 * A bonus actor driven by its MalusState. life counts down while ALIVE and effectTime counts down
 * while ACTIVE.
 */
public class Malus extends PhysicsActor {
    private MalusState state;

    private MalusLoader factory;

    private IdleBehavior idleBehavior;

    private MalusType bonusType;
    private float maxLife;
    private float life;
    private float effectTime;

    public Malus(Vector2 position, Placement bindSize, Bounds boundSize, float density, MalusLoader factory,
                  IdleBehavior idleBehavior, MalusType bonusType, MalusState initialState) {
        super(position, bindSize, factory.getAnimation(bonusType, idleBehavior), boundSize, density);
        this.factory = factory;
        this.idleBehavior = idleBehavior;
        this.bonusType = bonusType;
        // life starts at the type's lifetime and effectTime at its delay. The states reduce both
        // by the frame delta.
        this.maxLife = bonusType.getLifetime();
        this.life = maxLife;
        this.effectTime = bonusType.getDelay();
        // This runs last because a state's enter may read bonusType; for example, ACTIVE calls
        // onActivate on it.
        setState(initialState);
    }

    public void setState(MalusState state) {
        // If no body exists yet, createBodyDef reads the body type from state instead. The type is
        // switched before enter runs.
        if (body != null)
            body.setType(state.getBodyType());
        this.state = state;
        state.enter(this, stage);
    }

    public MalusType getBonusType() {
        return bonusType;
    }

    public float getMaxLife() {
        return maxLife;
    }
    public float getLife() {
        return life;
    }
    /**
     * Not clamped, so life may go below zero. ALIVE treats any value at or below zero as dead.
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
        CircleShape shape = new CircleShape();
        float width2bod = getWidth();
        // The circle's diameter equals width2bod, so 2 gives a radius of 1.
        shape.setRadius(width2bod/2);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = state.getBodyType();

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.friction = 0.0f;
        fixtureDef.restitution = 1.0f;
        fixtureDef.shape = shape;
        fixtureDef.filter.groupIndex= -1;

        return new PhysicsBinding(bodyDef, fixtureDef);
    }

    public void triggerEffect(ActorSlot slot, boolean loopEffect) {
        SoundEffect effect = factory.getSound(bonusType, slot);
        // Only looped sounds are registered with the world. One-shot sounds are played and not
        // kept.
        if (loopEffect) {
            effect.playLooped();
            stage.addLoopingSound(effect);
        }
        else {
            effect.play();
        }
    }

    @Override
    public void onSpawn() {
        // attached to mouse/finger touch, now starts to become a real physics actor
        setState(MalusState.ACTIVE);
    }

    @Override
    public void onRemove() {
    }

    @Override
    protected void onZoneChanged() {
    }

    @Override
    protected void onUpdate(float delta) {
        // State logic runs before the idle behaviour, on every update.
        state.update(this, stage, delta);
        idleBehavior.update(this, stage, delta);
    }

    public void applyBonus() {
        bonusType.onTick(this, stage);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only ACTIVE skips the default drawing. Instead, one sprite is drawn per flipper rather
        // than at the body position.
        if (state == MalusState.ACTIVE) {
            // an active bonus is drawn centered on both flippers
            Container leftFl = stage.getLeftContainer();
            Container rightFl = stage.getRightContainer();

            float spriteWidth = getWidth();
            float spriteHeight = getHeight();
            Vector2 location1 = new Vector2(leftFl.getPosition().x, leftFl.getPosition().y);
            Vector2 location2 = location1.sub(spriteWidth / 2, spriteHeight / 2);
            Vector2 location3 = new Vector2(rightFl.getPosition().x, rightFl.getPosition().y);
            Vector2 location4 = location3.sub(spriteWidth / 2, spriteHeight / 2);

            // The previous batch colour is restored so this actor's tint does not carry into later
            // draws.
            Color prevColor = batch.getColor().cpy();
            batch.setColor(getColor());
            batch.draw(region, location2.x, location2.y, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            batch.draw(region, location4.x, location4.y, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            batch.setColor(prevColor);

        }
        else
            super.draw(batch, parentAlpha);
    }
}
