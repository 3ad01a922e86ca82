package com.selmetra.bstash.respawn;

import com.badlogic.gdx.math.Vector2;
import com.selmetra.common.geometry.Bounds;

/**
 * One spawned actor: its enum type, start position, offset and time. Unset fields stay null, or 0
 * for time.
 */
public class SpawnedActor<T extends Enum<?>> {

    private Vector2 position;
    private Bounds offset;
    private float time;
    private T type;

    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(Vector2 position) {
        this.position = position;
    }

    public Bounds getOffset() {
        return offset;
    }

    public void setOffset(Bounds offset) {
        this.offset = offset;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public T getType() {
        return type;
    }

    public void setType(T type) {
        this.type = type;
    }
}
