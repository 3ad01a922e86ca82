package com.selmetra.bstash.drag;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.selmetra.bstash.container.Container;

import java.util.Arrays;
import java.util.List;

/**
 * Moves one PhysicsActor and, in dragStop, puts it in the first listed container that holds its position.
 * After release() every handler does nothing.
 */
public class CollectibleDragListener extends DragListener {

    private PhysicsActor actor;
    private float offsetX;
    private float offsetY;
    private List<Container> containers;
    private boolean enabled;

    public CollectibleDragListener(PhysicsActor actor, Container... containers) {
        this.actor = actor;
        // With null varargs the list stays null, and findContainerAt then finds no container.
        if(containers != null) {
            this.containers = Arrays.asList(containers);
        }
        enabled = true;
        setTapSquareSize(0);
    }
    
    public void release() {
        actor = null;
    }
    
    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
        if (actor != null) {
            // The x and y from dragStart are subtracted in drag so the actor keeps the same offset. For
            // example, getStageX()=50 and x=3 give newX=47.
            offsetX = x;
            offsetY = y;
            actor.onPickUp();
        }
    }

    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        if (actor != null) {
            Stage stage = event.getStage();
            float newX = event.getStageX() - offsetX;
            float newY = event.getStageY() - offsetY;
            actor.dragTo(newX, newY, stage.getWidth(), stage.getHeight());
        }
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
        if (actor != null) {
            // The check uses the actor's own position, not the event coordinates.
            Container container = findContainerAt(actor.getPosition());
            if(container == null) {
                actor.onRelease();
            } else {
                // If assignZone refuses, the actor is placed getHeight()/2 above the container position,
                // for example 40 above when getHeight() is 80. It is then still reset to ALIVE.
                if (!actor.assignZone(container)) {
                    Vector2 containerPos = container.getPosition();
                    actor.setPosition(containerPos.x, containerPos.y + container.getHeight() / 2f);
                    actor.onRelease();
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
    private Container findContainerAt(Vector2 position) {
            if (containers != null) {
                for(Container container : containers) {
                if (container.containsPoint(position.x, position.y)) {
                    return container;
                    }
                }
            }
            return null;
        }
}
