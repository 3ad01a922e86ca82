/*
 * Teleports a collectible into a fixed container on touch: it plays a sound, shrinks the actor to
 * nothing over 0.3 seconds, then restores it at full scale inside the container.
 */
package com.selmetra.bstash.collectible;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.selmetra.bstash.container.Container;

/**
 * Any event reaching touchDown(...) starts the teleport and returns true.
 */
public class TeleportListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
    private Collectible collectible;
    private Container container;

    public TeleportListener(Collectible collectible, Container container) {
        this.collectible = collectible;
        this.container = container;
    }

    @Override
    public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
        Runnable onComplete = new Runnable() {
            @Override
            public void run() {
                // Inside the callback the wrapper is detached before the actor is assigned and
                // centred.
                collectible.detachWrapper();
                collectible.setScale(1f);
                // Scale must return to 1 because the sequence left it at 0; z-index 500 draws it
                // above actors with lower indices.
                collectible.setZIndex(500);
                // assignZone enqueues the collectible in the container before the inherited zone
                // assignment.
                collectible.assignZone(container);
                collectible.centerInZone();
            }
        };
        collectible.playSound(CollectibleEvent.TELEPORT);
        SequenceAction sequence = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0f, 0f, 0.3f),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.run(onComplete));
        collectible.addAction(sequence);
        collectible.detachListener();
        return true;
    }
}
