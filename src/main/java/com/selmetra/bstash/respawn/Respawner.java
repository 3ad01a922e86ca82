package com.selmetra.bstash.respawn;

import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.random.EnumRandom;
import com.selmetra.bstash.random.FloatRange;

/**
 * Base for spawners. Each nextBatch call builds one batch from random types and zones.
 */
public abstract class Respawner<T extends Enum<?>> {

    protected Placement areaSize;
    protected Placement actorSize;
    protected float speed;
    protected EnumRandom<T> types;
    protected EnumRandom<RespawnZone> zones;
    protected FloatRange spinRange;

    public Respawner(Class<T> enumClass, RespawnZone[] availableZones, Placement areaSize, Placement actorSize, float speed) {
        this.areaSize = areaSize;
        this.actorSize = actorSize;
        this.speed = speed;
        this.types = new EnumRandom<T>(enumClass);
        this.zones = new EnumRandom<RespawnZone>(availableZones);
        // Source of each actor's spin value, between -2 and 2.
        this.spinRange = new FloatRange(-2.0f, 2.0f);
    }

    /**
     * Advances the spawner state cycles times and throws the batches away. Zero or a negative
     * count does nothing.
     */
    public void update(int cycles) {
        for (int i = 0 ; i < cycles ; i++)
            nextBatch();
    }

    /**
     * The value goes into speed, which spawners use as the velocity size.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public abstract ActorBatch<T> nextBatch();
}
