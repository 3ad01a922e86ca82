/*
 * Menu background world: a GameWorld with a fixed orange and blue skin pair, a Box2D world with
 * downward gravity and a timer task that spawns collectibles from the left, right and top edges.
 * initWorld creates the physics world and starts the task, which schedules itself again after each
 * batch. dispose cancels the task and frees the physics world, so initWorld must have run first.
 */
package com.selmetra.bstash.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Timer;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.drag.CollectibleDragListener;
import com.selmetra.bstash.drag.EntityFactory;
import com.selmetra.bstash.drag.PhysicsActor;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.collectible.CollectibleStatus;
import com.selmetra.bstash.collectible.ContainerType;
import com.selmetra.bstash.screens.SkinType;
import com.selmetra.bstash.random.CirclePoint;
import com.selmetra.bstash.respawn.ActorBatch;
import com.selmetra.bstash.respawn.RespawnBounds;
import com.selmetra.bstash.respawn.RespawnSpawner;
import com.selmetra.bstash.respawn.RespawnZone;
import com.selmetra.bstash.respawn.SpawnedActor;
import com.selmetra.common.geometry.Placement;
import com.selmetra.timer.PausableTask;

import java.util.LinkedList;

public class MenuWorld extends GameWorld {

	private static final Vector2 gravity = new Vector2(0, -10.0F);

	public MenuWorld(GameMain game, Placement worldSize) {
		super(game, null, worldSize);
		this.entities = new LinkedList<PhysicsActor>();
		this.entityFactory = new EntityFactory(
				game.getResourceLoader(),
				SkinType.ORIGINAL_ORANGE, SkinType.ORIGINAL_BLUE);
	}

	@Override
	public void initWorld() {
		// The second argument lets Box2D put resting bodies to sleep.
		physicsWorld = new World(gravity, true);
		createCollectibleSpawner(false);
		createWalls();
		// A zero delay runs the first batch as soon as the timer fires, without waiting.
		Timer.schedule(collectibleTimer, 0);
	}

	@Override
	protected void createCollectibleSpawner(boolean prefill) {
		final Placement placement = defaultSize;
		// The spawner takes its starting speed from this circle's radius, 10.
		collectibleVelocity = new CirclePoint(10.0f);
		final RespawnSpawner<ContainerType> spawner = new RespawnSpawner<ContainerType>(
				ContainerType.class,
				new RespawnZone[] { RespawnZone.LEFT, RespawnZone.RIGHT,
						RespawnZone.TOP }, worldSize, placement,
				collectibleVelocity.getRadius(), RespawnBounds.fixed(1.0f, 2.0f), 0.08f, 3);
		collectibleTimer = new PausableTask() {
			@Override
			public void run() {
				Gdx.app.log(MenuWorld.this.getClass().getSimpleName(),
						"Spawing new collectible(s)");
				// The radius is reread on each run so the spawner follows changes to
				// collectibleVelocity.
				spawner.setSpeed(collectibleVelocity.getRadius());
				ActorBatch<ContainerType> batch = spawner
						.nextBatch();
				for (SpawnedActor<ContainerType> actor : batch) {
					// Each menu collectible starts SPAWNED_INVINCIBLE and gets a drag listener
					// bound to the inherited left and right containers.
					Collectible collectible = entityFactory.createCollectible(
							actor.getPosition(), placement,
							actor.getType(), CollectibleStatus.SPAWNED_INVINCIBLE,
							actor.getVelocity(), actor.getSpin());
					collectible.attachListener(new CollectibleDragListener(
							collectible, leftContainer, rightContainer));
					addEntity(collectible);
					collectible.start();
				}
				// The task schedules itself again, after the batch's own delay, only while fewer
				// than 20 collectibles exist; at 20 or more it stops.
				if (getEntitiesOfType(Collectible.class).size() < 20) {
					Timer.schedule(this, batch.getDelay());
				}
			}
		};
	}

	@Override
	public void dispose() {
		Gdx.app.log(getClass().getSimpleName(), "Disposing menu world");
		// The task is cancelled before the physics world is freed, so a pending run cannot add
		// bodies to a disposed world; the parent disposes last.
		collectibleTimer.cancel();
		collectibleTimer = null;
		physicsWorld.dispose();
		physicsWorld = null;
		super.dispose();
	}

}
