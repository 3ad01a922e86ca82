/*
 * Builds batches of randomly typed actors at the area's edges, with batches growing over time.
 * Each nextBatch draws an actor count from counter, fills each actor from the type, zone and spin
 * sources of Respawner, and draws the delay from the range built on bounds. advance then steps
 * bounds and grows actorCount. advance changes the bounds object that was passed in, so anything
 * else holding that object sees the same stepping.
 */
package com.selmetra.bstash.respawn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.selmetra.common.geometry.Bounds;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.random.IntRange;
import com.selmetra.bstash.random.ObservedFloatRange;

public class RespawnSpawner<T extends Enum<?>> extends Respawner<T> {

    private RespawnBounds bounds;
    private float growth;
    private int maxActors;

    /**
     * A fractional count whose integer part is counter's maximum, so growth builds up over several
     * batches before the count can go up by one.
     */
    private float actorCount;
    private ObservedFloatRange delayRange;
    private IntRange counter;

    public RespawnSpawner(Class<T> enumClass, RespawnZone[] availableZones, Placement areaSize, Placement actorSize,
                          float speed, RespawnBounds bounds, float growth, int maxActors) {

        // Starts actorCount at 1, so counter begins with a maximum of 1.
        this(enumClass, availableZones, areaSize, actorSize, speed, bounds, 1, growth, maxActors);
    }

    public RespawnSpawner(Class<T> enumClass, RespawnZone[] availableZones, Placement areaSize, Placement actorSize,
                          float speed, RespawnBounds bounds, float actorCount, float growth, int maxActors) {

        super(enumClass, availableZones, areaSize, actorSize, speed);
        this.bounds = bounds;
        this.growth = growth;
        this.maxActors = maxActors;
        this.actorCount = actorCount;
        this.delayRange = new ObservedFloatRange(bounds);
        this.counter = new IntRange(1, (int) actorCount);
    }

    @Override
    public ActorBatch<T> nextBatch() {
        ActorBatch<T> batch = new ActorBatch<T>();
        // Draws from counter, whose range runs from 1 to the integer part of actorCount.
        int numberOfActorsToSpawn = counter.nextValue();
        for(int i = 0 ; i < numberOfActorsToSpawn ; i++) {
            SpawnedActor<T> actor = new SpawnedActor<T>();

            T type = types.nextValue();
            actor.setType(type);

            RespawnZone zone = zones.nextValue();
            Vector2 position = zone.spawnPosition(areaSize, actorSize);
            actor.setPosition(position);

            // Every actor in the batch gets a velocity of size speed in its zone's direction.
            Bounds velocity = zone.velocity(speed);
            actor.setVelocity(velocity);

            // redraw until the value is non-zero
            float spin = 0f;
            while (spin == 0f)
                spin = spinRange.nextValue();
            actor.setSpin(spin);

            batch.addActor(actor);
            Gdx.app.log(getClass().getSimpleName(), String.format("[RESPAWN] Spawning actor %d/%d (type=%s, respawnZone=%s)",
                    i + 1, numberOfActorsToSpawn, actor.getType(), zone));
        }

        float delay = delayRange.nextValue();
        batch.setDelay(delay);

        Gdx.app.log(getClass().getSimpleName(), String.format("[RESPAWN] Next respawn in %f seconds", delay));

        // advance runs after the delay is drawn, so this batch's delay uses the bounds from before
        // the step and the next batch sees the stepped bounds.
        advance();
        return batch;
    }

    private void advance() {
        bounds.stepLow();
        bounds.stepHigh();

        if (actorCount < maxActors) {
            // growth shrinks with the square of the current count
            actorCount += growth / ((int) actorCount * (int) actorCount);
            Gdx.app.log(getClass().getSimpleName(),
                    String.format("[RESPAWN] Increasing numberOfActorsToSpawn to %f", actorCount));
            // Keeps counter's maximum equal to the integer part of actorCount, so a higher count
            // takes effect from the next batch.
            counter.setMaxValue((int) actorCount);
        }
    }
}
