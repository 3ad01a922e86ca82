package com.selmetra.bstash.drag;

import com.badlogic.gdx.math.k;
import com.badlogic.gdx.scenes.scene2d.b.d;
import com.badlogic.gdx.scenes.scene2d.f;
import com.badlogic.gdx.scenes.scene2d.h;
import com.selmetra.bstash.container.Container;

import java.util.Arrays;
import java.util.List;

/**
 * Moves one PhysicsActor and, in e, puts it in the first listed container that holds its position.
 * After release() every handler does nothing.
 */
public class CollectibleDragListener extends d {

    private PhysicsActor collectible;
    private float offsetX;
    private float offsetY;
    private List<Container> containers;
    private boolean enabled;

    public CollectibleDragListener(PhysicsActor collectible, Container... containers) {
        this.collectible = collectible;
        // With null varargs the list stays null, and findContainerAt then finds no container.
        if(containers != null) {
            this.containers = Arrays.asList(containers);
        }
        enabled = true;
        a(0);
    }
    
    public void release() {
        collectible = null;
    }
    
    @Override
    public void c(f event, float x, float y, int pointer) {
        if (collectible != null) {
            // The x and y from c are subtracted in d so the actor keeps the same offset. For
            // example, j()=50 and x=3 give newX=47.
            offsetX = x;
            offsetY = y;
            collectible.onSpawn();
        }
    }

    @Override
    public void d(f event, float x, float y, int pointer) {
        if (collectible != null) {
            h draggingActor = event.i();
            float newX = event.j() - offsetX;
            float newY = event.k() - offsetY;
            collectible.dragTo(newX, newY, draggingActor.g(), draggingActor.h());
        }
    }

    @Override
    public void e(f event, float x, float y, int pointer) {
        if (collectible != null) {
            // The check uses the actor's own position, not the event coordinates.
            Container container = findContainerAt(collectible.getPosition());
            if(container == null) {
                collectible.onRemove();
            } else {
                // If assignZone refuses, the actor is placed l()/2 above the container position,
                // for example 40 above when l() is 80. It is then still reset to ALIVE.
                if (!collectible.assignZone(container)) {
                    k containerPos = container.getPosition();
                    float centerX = containerPos.d;
                    float centerY = containerPos.e + container.l() / 2f;
                    k targetPosition = new k(centerX, centerY);
                    collectible.a(targetPosition.d, targetPosition.e);
                    collectible.onRemove();
                }
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The first match in list order wins when containers overlap. Returns null when the list is
     * null or nothing contains the point.
     */
    private Container findContainerAt(k position) {
            if (containers != null) {
                for(Container container : containers) {
                if (container.containsPoint(position.d, position.e)) {
                    return container;
                    }
                }
            }
            return null;
        }
}
