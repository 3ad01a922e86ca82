package com.selmetra.bstash.respawn;

import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.random.EnumRandom;
import com.selmetra.bstash.random.FloatRange;

/**
 * Base for spawners. Each getDelay call builds one batch from random types and zones.
 */
public abstract class Respawner<T extends Enum<?>> {

    protected Placement minPoint;
    protected Placement maxPoint;
    protected float rate;
    protected EnumRandom<T> zoneTypes;
    protected EnumRandom<RespawnZone> zones;
    protected FloatRange range;

    public Respawner(Class<T> enumClass, RespawnZone[] availableZones, Placement minPoint, Placement maxPoint, float rate) {
        this.minPoint = minPoint;
        this.maxPoint = maxPoint;
        this.rate = rate;
        this.zoneTypes = new EnumRandom<T>(enumClass);
        this.zones = new EnumRandom<RespawnZone>(availableZones);
        // Source of each actor's time value, between -2 and 2.
        this.range = new FloatRange(-2.0f, 2.0f);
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
     * The value goes into rate, which spawners use as the offset size.
     */
    public void update(float delay) {
        this.rate = delay;
    }

    public abstract ActorBatch<T> nextBatch();
}
