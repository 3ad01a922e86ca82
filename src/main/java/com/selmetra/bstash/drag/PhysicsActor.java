package com.selmetra.bstash.drag;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.selmetra.bstash.container.Container;
import com.selmetra.bstash.world.GameWorld;
import com.selmetra.common.geometry.Bounds;
import com.selmetra.common.geometry.Placement;
import com.selmetra.engine.actors.BaseActor;

import java.util.HashMap;
import java.util.Map;

/**
 * An animated actor joined to a Box2D body. The body is built when the actor is added to a world;
 * from then on the actor follows the body each frame, and a position set on the actor moves the
 * body. start() launches the body with the velocity and spin given at construction.
 */
public abstract class PhysicsActor extends BaseActor {

    protected GameWorld stage;
    protected Body body;
    protected Container zone;

    private Bounds velocity;
    private float spin;
    private float density;
    private EventListener listener;
    private boolean enabled = true;
    private ActionSpeed blinkSpeed;
    private Action blinkAction;
    private Map<String, Action> namedActions = new HashMap<>();
    private boolean syncing;

    public PhysicsActor(Vector2 position, Placement size, Animation animation, Bounds velocity, float spin) {
        super(position, size, animation);
        this.velocity = velocity;
        this.spin = spin;
    }

    protected abstract PhysicsBinding createBodyDef();

    public abstract void onPickUp();

    public abstract void onRelease();

    protected abstract void onZoneChanged();

    protected abstract void onUpdate(float delta);

    public void addToStage(GameWorld stage) {
        this.stage = stage;
        PhysicsBinding binding = createBodyDef();
        binding.bodyDef.position.set(getX() + getWidth() / 2, getY() + getHeight() / 2);
        binding.fixtureDef.density = density;
        body = stage.getPhysicsWorld().createBody(binding.bodyDef);
        body.createFixture(binding.fixtureDef);
        binding.fixtureDef.shape.dispose();
    }

    public void start() {
        if (velocity != null) {
            body.setLinearVelocity(velocity.x, velocity.y);
            body.setAngularVelocity(spin);
        }
    }

    @Override
    public void act(float delta) {
        if (body != null) {
            syncing = true;
            setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
            setRotation(body.getAngle() * MathUtils.radiansToDegrees);
            syncing = false;
        }
        onUpdate(delta);
        super.act(delta);
    }

    @Override
    protected void positionChanged() {
        if (body != null && !syncing) {
            body.setTransform(getX() + getWidth() / 2, getY() + getHeight() / 2, body.getAngle());
        }
    }

    public Body getBody() {
        return body;
    }

    public void destroy() {
        stage.removeEntity(this);
        body = null;
    }

    public boolean isInsideStage() {
        return getX() >= 0 && getY() >= 0
                && getX() + getWidth() <= stage.getWidth() && getY() + getHeight() <= stage.getHeight();
    }

    /**
     * Sends the body off with the given velocity.
     */
    public void setVelocity(Bounds velocity) {
        body.setLinearVelocity(velocity.x, velocity.y);
    }

    public boolean assignZone(Container container) {
        zone = container;
        onZoneChanged();
        return true;
    }

    public Container getZone() {
        return zone;
    }

    public void centerInZone() {
        setCenter(zone.getCenter());
    }

    public void snapToZoneTop() {
        setPosition(zone.getCenter().x - getWidth() / 2, zone.getY() + zone.getHeight() - getHeight());
    }

    /**
     * Moves the actor to x and y, kept inside a stage of the given size.
     */
    public void dragTo(float x, float y, float stageWidth, float stageHeight) {
        setPosition(MathUtils.clamp(x, 0, stageWidth - getWidth()), MathUtils.clamp(y, 0, stageHeight - getHeight()));
    }

    public void attachListener(EventListener listener) {
        this.listener = listener;
        addListener(listener);
    }

    public void detachListener() {
        removeListener(listener);
    }

    /**
     * Stops the drag listener, so a drag in progress no longer moves the actor.
     */
    public void stopDrag() {
        if (listener instanceof CollectibleDragListener) {
            ((CollectibleDragListener) listener).release();
        }
    }

    /**
     * Drops every other listener and keeps the attached one.
     */
    public void resetInteraction() {
        clearListeners();
        addListener(listener);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void resetBody() {
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0);
    }

    public void resetPhysics() {
        resetBody();
        wakeBody();
    }

    public void wakeBody() {
        body.setAwake(true);
    }

    /**
     * Before the body exists, the density is kept for the body to be built with.
     */
    public void setDensity(float density) {
        this.density = density;
        if (body != null) {
            for (Fixture fixture : body.getFixtureList()) {
                fixture.setDensity(density);
            }
            body.resetMassData();
        }
    }

    public ActionSpeed getBlinkSpeed() {
        return blinkSpeed;
    }

    public void setBlinkSpeed(ActionSpeed blinkSpeed) {
        setBlinkSpeed(blinkSpeed, null);
    }

    /**
     * Blinks at the given speed, NONE stops blinking. The callback runs once, after the first
     * blink.
     */
    public void setBlinkSpeed(ActionSpeed blinkSpeed, Runnable callback) {
        removeAction(blinkAction);
        getColor().a = 1f;
        this.blinkSpeed = blinkSpeed;
        if (blinkSpeed != ActionSpeed.NONE) {
            blinkAction = Actions.forever(Actions.sequence(
                    Actions.alpha(0.5f, blinkSpeed.getDuration()), Actions.alpha(1f, blinkSpeed.getDuration())));
            addAction(blinkAction);
        }
        if (callback != null) {
            addAction(Actions.delay(2 * blinkSpeed.getDuration(), Actions.run(callback)));
        }
    }

    /**
     * Adds an action under a name, in place of any action already under that name.
     */
    public void addAction(String name, Action action) {
        removeAction(name);
        namedActions.put(name, action);
        addAction(action);
    }

    public void removeAction(String name) {
        removeAction(namedActions.remove(name));
    }
}
