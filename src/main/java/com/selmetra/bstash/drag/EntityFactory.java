/*
 * Each method builds one kind of actor with the loader it needs and a fixed starting state.
 * Containers and walls get their physics bodies at once from the Box2D world passed in.
 * Collectibles, bonuses and maluses are returned without a body, which is built later when the
 * actor is added to a game world.
 */
package com.selmetra.bstash.drag;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.bonus.Bonus;
import com.selmetra.bstash.bonus.Malus;
import com.selmetra.bstash.bonus.BonusState;
import com.selmetra.bstash.bonus.MalusState;
import com.selmetra.bstash.bonus.BonusStatus;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.bonus.MalusType;
import com.selmetra.bstash.bonus.IdleBehavior;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.collectible.CollectibleStatus;
import com.selmetra.bstash.collectible.ContainerType;
import com.selmetra.bstash.collectible.CrackState;
import com.selmetra.bstash.container.Container;
import com.selmetra.bstash.container.ContainerKind;
import com.selmetra.bstash.level.DropBonus;
import com.selmetra.bstash.level.Wall;
import com.selmetra.bstash.player.PlayerActor;
import com.selmetra.bstash.player.PlayerState;
import com.selmetra.bstash.player.SkillType;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.screens.SkinType;
import com.selmetra.common.geometry.Bounds;
import com.selmetra.common.geometry.Placement;

/**
 * Builds the actors of a world. Kind A uses skinA and kind B uses skinB.
 */
public class EntityFactory {

    private ResourceLoader assets;
    private SkinType skinA;
    private SkinType skinB;

    public EntityFactory(ResourceLoader assets, SkinType skinA, SkinType skinB) {
        this.assets = assets;
        this.skinA = skinA;
        this.skinB = skinB;
    }

    public Container createContainer(Vector2 position, Placement size, ContainerKind kind, World world) {
        // Any kind other than A gets skinB.
        Container container = new Container(position, size, assets.getContainerLoader(), kind,
                kind == ContainerKind.A ? skinA : skinB);
        // The container's walls are created right away in the given world, so that world must
        // exist before any container is made.
        container.createWalls(world);
        return container;
    }

    public Wall createWall(Vector2 position, Placement size, World world) {
        Wall wall = new Wall(position, size, assets.getInventoryBoxLoader());
        // Unlike the movable actors, a wall gets its body here rather than when it joins a stage.
        wall.createBody(world);
        return wall;
    }

    public DropBonus createInventoryItem(Vector2 position, Placement startSize, Placement endSize, BonusType type, PlayerData playerData) {
        // Inventory items start idle and marked as held in the inventory, and they also receive
        // the player data.
        return new DropBonus(position, startSize, endSize, assets.getBonusAssets(), BonusState.IDLE, type,
                BonusStatus.IN_INVENTORY, playerData);
    }

    public Collectible createCollectible(Vector2 position, Placement size, ContainerType type, Bounds velocity, float spin) {
        // Shorthand for a collectible that starts as SPAWNED.
        return createCollectible(position, size, type, CollectibleStatus.SPAWNED, velocity, spin);
    }

    public Collectible createCollectible(Vector2 position, Placement size, ContainerType type, CollectibleStatus status,
                                      Bounds velocity, float spin) {
        // Collectibles start in CrackState.IDLE and take skinA for type A and skinB otherwise, so
        // they match the skins the containers use.
        return new Collectible(position, size, velocity, spin, assets.getCollectibleAssets(), CrackState.IDLE, type,
                status, type == ContainerType.A ? skinA : skinB);
    }

    public Bonus createBonus(Vector2 position, Placement size, BonusType type, Bounds velocity, float spin) {
        return new Bonus(position, size, velocity, spin, assets.getBonusAssets(), BonusState.IDLE, type,
                BonusStatus.SPAWNED);
    }

    public Malus createMalus(Vector2 position, Placement size, MalusType type, Bounds velocity, float spin) {
        // A malus starts SPAWNED with a kinematic body. It turns ALIVE and gets a new velocity
        // once it is fully inside the stage.
        return new Malus(position, size, velocity, spin, assets.getMalusLoader(), IdleBehavior.IDLE, type,
                MalusState.SPAWNED);
    }

    public PlayerActor createWrapper(Collectible collectible, SkillType skillType, float scale) {
        // The wrapper is built around an existing collectible and starts in PlayerState.IDLE.
        return new PlayerActor(collectible, skillType, scale, PlayerState.IDLE, assets.getCollectibleAssets());
    }
}
