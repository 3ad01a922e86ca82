/*
 * Three bonus kinds, each with a duration used as life, a cooldown used as the effect timer,
 * animation frame rates per state, a discovery flag and lifecycle hooks. BonusStatus calls the
 * hooks: onSpawn from SPAWNED, onPickUp from PICKED_UP, onDrop from DROPPING_IN_CONTAINER,
 * onActivate from ACTIVE and onDeactivate from INACTIVE. Bonus.triggerEffect calls applyEffect.
 * Each effect works on the collectibles whose container type matches the bonus's zone, looked up
 * by status through stage.groupByState.
 */
package com.selmetra.bstash.bonus;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.selmetra.bstash.audio.Volume;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.collectible.CollectibleStatus;
import com.selmetra.bstash.collectible.ContainerType;
import com.selmetra.bstash.collectible.TeleportListener;
import com.selmetra.bstash.player.PlayerActor;
import com.selmetra.bstash.player.SkillType;
import com.selmetra.bstash.container.Container;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.world.GameWorld;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum BonusType {

    /**
     * Duration 8 and cooldown 5. Density 5 is set both at spawn and at pick-up.
     */
    TELEPORT(8, 5) {
        protected void registerFrameRates() {
            frameRates.put(BonusState.EFFECT_ON, 0f);
        }

        @Override
        public void onSpawn(Bonus bonus, GameWorld stage) {
            bonus.setDensity(5.0f);
        }

        @Override
        public void onPickUp(Bonus bonus, GameWorld stage) {
            bonus.setDensity(5.0f);
        }

        @Override
        public void applyEffect(Bonus bonus, GameWorld stage) {
            // Only ALIVE collectibles of the zone's container type are affected.
            Container container = bonus.getZone();

            List<Collectible> collectibles = stage.groupByState(ContainerType.forContainerKind(container.getKind())).get(CollectibleStatus.ALIVE);

            for (final Collectible collectible : collectibles) {
                // Only enabled collectibles get a wrapper. onDeactivate reverts those that are not
                // enabled.
                if (collectible.isEnabled()) {
                    // Each enabled collectible is disabled, gets a TeleportListener for this
                    // container, and gets a TELEPORT wrapper at 0.7 of its size.
                    collectible.setEnabled(false);
                    collectible.addListener(new TeleportListener(collectible, container));
                    PlayerActor wrapper = collectible.attachWrapper(SkillType.TELEPORT, 0.7f);
                    // rotateBy has no duration, so the forever repeat turns the overlay by 0.1 *
                    // 50 = 5 degrees on each act call.
                    wrapper.getOverlay().addAction(Actions.repeat(RepeatAction.FOREVER,
                            Actions.rotateBy(
                                    0.1f * 50)));
                }
            }
        }

        @Override
        public void onActivate(Bonus bonus, GameWorld stage) {
            bonus.playSound(BonusEffect.EFFECT_ACTIVATED, false);
        }

        @Override
        public void onDeactivate(Bonus bonus, GameWorld stage) {
            // Every ALIVE collectible of this container type that is disabled loses its wrapper,
            // has its interaction reset and is enabled again.
            List<Collectible> collectibles = stage.groupByState(ContainerType.forContainerKind(bonus.getZone().getKind())).get(CollectibleStatus.ALIVE);

            for (Collectible collectible : collectibles) {
                if (!collectible.isEnabled()) {
                    collectible.detachWrapper();
                    collectible.resetInteraction();
                    collectible.setEnabled(true);
                }
            }
        }

        public Flag getDiscoveryFlag() {
            return Flag.BONUS_TELEPORT_DISCOVERED;
        }
    },
    /**
     * Duration 8 and cooldown 5. The EFFECT_ACTIVE sound loops from onActivate until onDeactivate
     * stops it.
     */
    ATTRACT(8, 5) {
        protected void registerFrameRates() {
            frameRates.put(BonusState.EFFECT_ON, 0.01f);
        }

        @Override
        public void onActivate(Bonus bonus, GameWorld stage) {
            bonus.playSound(BonusEffect.EFFECT_ACTIVE, true);
        }

        @Override
        public void applyEffect(final Bonus bonus, GameWorld stage) {
            final Container container = bonus.getZone();
            final Vector2 containerCenter = container.getCenter();
            // The target is the container center moved back by half the bonus's size. A center of
            // (200, 300) with a 40 by 40 bonus gives (180, 280).
            containerCenter.sub(bonus.getWidth() / 2, bonus.getHeight() / 2);

            List<Collectible> collectibles = stage.groupByState(ContainerType.forContainerKind(container.getKind())).get(CollectibleStatus.ALIVE);

            for (final Collectible collectible : collectibles) {
                // Any move added under this type's name by an earlier call is removed first, so
                // repeated effects do not stack.
                collectible.removeAction(name());
                // The move time is the dst() result divided by 150. For example, 300 gives 2.
                float duration = collectible.getCenter().dst(containerCenter) / 150;
                SequenceAction action = Actions.sequence(
                        Actions.moveTo(containerCenter.x, containerCenter.y, duration),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                collectible.assignZone(container);
                            }
                        })
                );
                // Each collectible is marked ATTRACTED, its body is reset and its drag is stopped
                // before the move starts. Once the move ends, the collectible asks for the bonus's
                // container as its zone.
                collectible.setStatus(CollectibleStatus.ATTRACTED);
                collectible.resetBody();
                collectible.stopDrag();
                collectible.addAction(name(), action);
            }
        }

        @Override
        public void onDeactivate(Bonus bonus, GameWorld stage) {
            bonus.stopSound(BonusEffect.EFFECT_ACTIVE);
        }

        public Flag getDiscoveryFlag() {
            return Flag.BONUS_ATTRACT_DISCOVERED;
        }
    },
    /**
     * Duration 8 and cooldown 7.
     */
    FREEZE(8, 7) {
        protected void registerFrameRates() {
            frameRates.put(BonusState.EFFECT_ON, 0f);
        }

        @Override
        public void applyEffect(Bonus bonus, GameWorld stage) {
            List<Collectible> collectibles = stage.groupByState(ContainerType.forContainerKind(bonus.getZone().getKind())).get(CollectibleStatus.ALIVE);

            for (final Collectible collectible : collectibles) {
                // Every ALIVE collectible of the zone's type becomes FROZEN, and onDeactivate
                // turns the FROZEN ones back to ALIVE.
                collectible.setStatus(CollectibleStatus.FROZEN);
            }
        }

        @Override
        public void onActivate(final Bonus bonus, GameWorld stage) {
            bonus.playSound(BonusEffect.EFFECT_ACTIVATED, false);
            // 0.2 * 5 = 1 comes first. Then a block with repeat count -1 plays EFFECT_ACTIVE and
            // passes 0.1 * 5 = 0.5 to Actions.delay.
            bonus.addAction(Actions.delay(
                    0.2f * 5, Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    bonus.playSound(BonusEffect.EFFECT_ACTIVE, false);
                                }
                            }),
                            Actions.delay(0.1f * 5)
                    ))));

            // The game volume stays LOW until onDeactivate calls resetVolume.
            stage.getGame().setVolume(Volume.LOW);
        }

        @Override
        public void onDeactivate(Bonus bonus, GameWorld stage) {
            // Only collectibles that are still FROZEN at this point are changed back to ALIVE.
            List<Collectible> collectibles = stage.groupByState(ContainerType.forContainerKind(bonus.getZone().getKind())).get(CollectibleStatus.FROZEN);

            for (final Collectible collectible : collectibles) {
                collectible.setStatus(CollectibleStatus.ALIVE);
            }

            stage.getGame().resetVolume();
        }

        public Flag getDiscoveryFlag() {
            return Flag.BONUS_FREEZE_DISCOVERED;
        }
    };

    private float duration;
    private float cooldown;

    protected Map<BonusState, Float> frameRates;

    /**
     * registerFrameRates runs after the map is created, so each constant's override can fill it.
     */
    BonusType(float duration, float cooldown) {
        this.duration = duration;
        this.cooldown = cooldown;
        frameRates = new HashMap<BonusState, Float>();

        registerFrameRates();
    }

    public float getFrameRate(BonusState bonusState) {
        // Each type registers only EFFECT_ON, so asking for IDLE throws for all three types.
        if (!frameRates.containsKey(bonusState)) {
            throw new IllegalArgumentException(String.format("No framerate for animation '%s' and type '%s' defined.", bonusState.name(), name()));
        }

        return frameRates.get(bonusState);
    }

    public void onSpawn(Bonus bonus, GameWorld stage) {
        // override if needed
    }

    public void onPickUp(Bonus bonus, GameWorld stage) {
        // override if needed
    }

    public void onDrop(Bonus bonus, GameWorld stage) {
        // override if needed
    }

    public void onActivate(Bonus bonus, GameWorld stage) {
        // override if needed
    }

    public void onDeactivate(Bonus bonus, GameWorld stage) {
        // override if needed
    }

    public float getDuration() {
        return duration;
    }

    public float getCooldown() {
        return cooldown;
    }

    public int getStackLimit() {
        return 0;
    }

    protected abstract void registerFrameRates();

    public abstract Flag getDiscoveryFlag();

    public abstract void applyEffect(Bonus bonus, GameWorld stage);
}
