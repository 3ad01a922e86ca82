package com.selmetra.bstash.respawn;

import com.badlogic.gdx.math.Vector2;
import com.selmetra.common.geometry.Bounds;

/**
 * One spawned actor: its enum type, start position, velocity and spin. Unset fields stay null, or 0
 * for spin.
 */
public class SpawnedActor<T extends Enum<?>> {

    private Vector2 position;
    private Bounds velocity;
    private float spin;
    private T type;

    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(Vector2 position) {
        this.position = position;
    }

    public Bounds getVelocity() {
        return velocity;
    }

    public void setVelocity(Bounds velocity) {
        this.velocity = velocity;
    }

    public float getSpin() {
        return spin;
    }

    public void setSpin(float spin) {
        this.spin = spin;
    }

    public T getType() {
        return type;
    }

    public void setType(T type) {
        this.type = type;
    }
}
