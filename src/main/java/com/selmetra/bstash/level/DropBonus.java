package com.selmetra.bstash.level;

import com.badlogic.gdx.math.Vector2;
import com.selmetra.bstash.assets.BonusAssets;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.bonus.Bonus;
import com.selmetra.bstash.bonus.BonusState;
import com.selmetra.bstash.bonus.BonusStatus;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.common.geometry.Placement;

/**
 * A bonus that starts at startSize and returns to its spawn point on release. Each drop into a
 * zone uses up one stored unit of its type.
 */
public class DropBonus extends Bonus {

    private Vector2 spawnPosition;
    private Placement startSize;
    private Placement endSize;
    private PlayerData playerData;

    public DropBonus(Vector2 position, Placement startSize, Placement endSize, BonusAssets assets, BonusState state, BonusType type, BonusStatus status, PlayerData playerData) {
        // No velocity and zero spin are passed to the base class.
        super(position, startSize, null, 0, assets, state, type, status);
        spawnPosition = position;
        this.startSize = startSize;
        this.endSize = endSize;
        this.playerData = playerData;
    }

    @Override
    public void onPickUp() {
        playSound(SoundEffect.INTERACTIVE_ACTOR_PICKED_UP, false);
        // The ratio of end width to start width. For example, 60 over 40 gives 1.5.
        setScale(endSize.width / startSize.width);
    }

    @Override
    public void onRelease() {
        setPosition(spawnPosition.x, spawnPosition.y);
        setScale(1);
    }

    @Override
    protected void onZoneChanged() {
        // Removes one unit of this type from the player's count and saves before the base class
        // changes status.
        playerData.removeEntityCount(getType(), 1);
        playerData.save();
        super.onZoneChanged();
    }
}
