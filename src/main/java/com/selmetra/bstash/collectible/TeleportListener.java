package com.selmetra.bstash.collectible;

import com.badlogic.gdx.scenes.scene2d.a.n;
import com.selmetra.bstash.container.Container;

/**
 * Any event reaching a(...) starts the teleport and returns true.
 */
public class TeleportListener extends com.badlogic.gdx.scenes.scene2d.b.c {
    private Collectible collectible;
    private Container container;

    public TeleportListener(Collectible collectible, Container container) {
        this.collectible = collectible;
        this.container = container;
    }

    @Override
    public boolean a(com.badlogic.gdx.scenes.scene2d.f event, float x, float y, int pointer, int button) {
        Runnable onComplete = new Runnable() {
            @Override
            public void run() {
                // Inside the callback the joint is detached before the actor is assigned and
                // centred.
                collectible.detachJoint();
                collectible.d(1f);
                collectible.c(500);
                collectible.assignZone(container);
                collectible.centerInZone();
            }
        };
        collectible.playSound(CollectibleEvent.TELEPORT);
        n sequence = com.badlogic.gdx.scenes.scene2d.a.a.a(
                com.badlogic.gdx.scenes.scene2d.a.a.c(0f, 0f, 0.3f),
                com.badlogic.gdx.scenes.scene2d.a.a.a(onComplete));
        collectible.a(sequence);
        // This runs right away, before the sequence ends.
        collectible.detachListener();
        return true;
    }
}
