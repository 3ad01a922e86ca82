/*
 * A group that shows a collectible with a non-touchable overlay animation on top, its size taken
 * from the collectible's size times a scale. Before each act, the overlay is recentered on the
 * collectible so it follows its movement.
 */
package com.selmetra.bstash.player;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.selmetra.bstash.assets.CollectibleAssets;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.engine.actors.BaseActor;
import com.selmetra.common.geometry.Placement;

public class PlayerActor extends Group {

    private Collectible collectible;
    private BaseActor overlay;

    public PlayerActor(Collectible collectible, SkillType skillType, float scale, PlayerState state, CollectibleAssets assets) {
        this.collectible = collectible;
        // A 60 by 60 collectible with a scale of 0.7 gives a 42 by 42 overlay.
        Placement placement = new Placement(collectible.getSize().width * scale, collectible.getSize().height * scale);
        overlay = new BaseActor(collectible.getPosition(), placement, assets.getWrapperAnimation(skillType, state));
        overlay.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        // The collectible is added before the overlay, so the overlay is drawn over it.
        addActor(collectible);
        addActor(overlay);
    }

    @Override
    public void act(float delta) {
        // Keep the overlay centered on the wrapped collectible
        overlay.setCenter(collectible.getCenter());
        super.act(delta);
    }

    public Collectible getCollectible() {
        return collectible;
    }

    public BaseActor getOverlay() {
        return overlay;
    }
}
