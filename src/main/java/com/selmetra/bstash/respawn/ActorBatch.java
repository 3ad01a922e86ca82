/*
 * Groups the actors made in one spawner step with the delay before the next batch, which the
 * spawner logs in seconds. Callers add actors, set the delay, then iterate over the actors in the
 * order they were added.
 */
package com.selmetra.bstash.respawn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActorBatch<T extends Enum<?>> implements Iterable<SpawnedActor<T>> {

    private List<SpawnedActor<T>> actors;
    private float delay;

    public ActorBatch() {
        this.actors = new ArrayList<SpawnedActor<T>>();
    }

    public void addActor(SpawnedActor<T> spawnedActor) {
        actors.add(spawnedActor);
    }

    public float getDelay() {
        return delay;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    @Override
    public Iterator<SpawnedActor<T>> iterator() {
        return actors.iterator();
    }
}
