package com.selmetra.bstash.player;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.selmetra.bstash.assets.CollectibleAssets;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.engine.actors.BaseActor;
import com.selmetra.common.geometry.Placement;

/**
 * Groups a collectible with an overlay actor made for a skill and state. Each frame the overlay is
 * re-centered on the collectible before the group runs its own step.
 */
public class PlayerActor extends Group {

    private Collectible player;
    private BaseActor controller;

    public PlayerActor(Collectible player, SkillType skillType, float scale, PlayerState state, CollectibleAssets assets) {
        this.player = player;
        // The overlay size is the collectible size times scale. For example, a 40x20 collectible
        // at scale 0.7 gives 28x14.
        Placement placement = new Placement(player.getSize().width * scale, player.getSize().height * scale);
        controller = new BaseActor(player.getPosition(), placement, assets.getWrapperAnimation(skillType, state));
        controller.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        addActor(player);
        addActor(controller);
    }

    @Override
    public void act(float delta) {
        // Keep the overlay centered on the wrapped collectible
        controller.setCenter(player.getCenter());
        super.act(delta);
    }

    public Collectible getPlayer() {
        return player;
    }

    public BaseActor getController() {
        return controller;
    }
}
