package com.selmetra.bstash.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.audio.SoundEffect;
import com.selmetra.bstash.config.Configuration;
import com.selmetra.bstash.drag.ActionSpeed;
import com.selmetra.bstash.drag.CollectibleDragListener;
import com.selmetra.bstash.drag.EntityFactory;
import com.selmetra.bstash.drag.PhysicsActor;
import com.selmetra.bstash.bonus.Bonus;
import com.selmetra.bstash.bonus.BonusStatus;
import com.selmetra.bstash.bonus.BonusTouchListener;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.bonus.Malus;
import com.selmetra.bstash.bonus.MalusType;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.collectible.CollectibleStatus;
import com.selmetra.bstash.collectible.ContainerType;
import com.selmetra.bstash.container.Container;
import com.selmetra.bstash.container.ContainerKind;
import com.selmetra.bstash.level.DropBonus;
import com.selmetra.bstash.level.Wall;
import com.selmetra.bstash.hud.TutorialPart;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.random.CirclePoint;
import com.selmetra.bstash.random.EnumRandom;
import com.selmetra.bstash.respawn.ActorBatch;
import com.selmetra.bstash.respawn.RespawnBounds;
import com.selmetra.bstash.respawn.RespawnSpawner;
import com.selmetra.bstash.respawn.RespawnZone;
import com.selmetra.bstash.respawn.SpawnedActor;
import com.selmetra.common.geometry.Bounds;
import com.selmetra.common.geometry.Placement;
import com.selmetra.timer.PausableTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameWorld extends Stage {
	/**
	 * Downward gravity of 10 along y.
	 */
	private static final Vector2 GRAVITY = new Vector2(0, -10);
	/** Default size for the different actors */
	protected static final Placement defaultSize = new Placement(10, 10);

	/** Statistics of spawned and activated entities. */
	private StatsCounter tracker;
	/** Left container. */
	protected Container leftContainer;
	/** Right container. */
	protected Container rightContainer;
	/** Random velocity of new collectibles. */
	protected CirclePoint collectibleVelocity;
	/** Random velocity of a new bonus or malus. */
	protected CirclePoint bonusVelocity;
	/** Timer between two possible collectible spawns. */
	protected PausableTask collectibleTimer;
	/** Timer between two possible bonus spawns. */
	protected PausableTask bonusTimer;
	/** Timer between two possible malus spawns. */
	protected PausableTask malusTimer;
	/** Main game object. */
	protected GameMain game;
	/** Controller notified of tutorial parts. */
	protected GameController controller;
	/** Size of the physics/graphics world. */
	protected Placement worldSize;
	/** Player data and settings. */
	protected PlayerData playerData;
	/** Some debug configurations. */
	protected Configuration debugSettings;
	/** Current added entities. */
	protected Collection<PhysicsActor> entities;
	/** Current activated bonuses. */
	protected Collection<Bonus> bonuses;
	/** Current activated maluses. */
	protected Collection<Malus> malusList;
	/** Active count of each looping sound. */
	protected Map<SoundEffect, Integer> loopingSounds;
	/** Flag indicating if this world is paused. */
	protected Boolean paused;
	/** Physical world with all collisions. */
	protected World physicsWorld;
	/** Debug helper to see a body simulated by Box2D. */
	protected Box2DDebugRenderer debugRenderer;
	/** Factory to create catchable entities. */
	protected EntityFactory entityFactory;
	/** Positions of inventory items by bonus type. */
	private Map<BonusType, Vector2> inventoryItemPositions;
	/** Inventory item sizes. */
	private Placement inventoryItemSize;
	/** List of rows of inventory items. */
	private List<List<Actor>> inventoryRows;

	public GameWorld(GameMain game, GameController controller, Placement worldSize) {
		super(new ScalingViewport(Scaling.fit, worldSize.width, worldSize.height, new OrthographicCamera()));
		this.game = game;
		this.controller = controller;
		this.worldSize = worldSize;
		playerData = game.getSettings();
		debugSettings = Configuration.INSTANCE;
		entityFactory = new EntityFactory(game.getResourceLoader(), playerData.getSelectedSkinA(), playerData.getSelectedSkinB());
		debugRenderer = new Box2DDebugRenderer();
		entities = new ArrayList<>();
		bonuses = new ArrayList<>();
		malusList = new ArrayList<>();
		loopingSounds = new HashMap<>();
	}

	/**
	 * Initialize physics world, containers, walls and inventory.
	 */
	public void initWorld() {
		// The physics world must exist before the containers, walls and inventory, since all of them
		// create bodies in it. Containers come before the inventory because each inventory item's
		// drag listener takes both containers.
		physicsWorld = new World(GRAVITY, true);
		tracker = new StatsCounter();
		createContainers();
		createWalls();
		createInventory();
	}

	/**
	 * Create timers for first collectible and first bonus and malus.
	 *
	 * @param prefill
	 *            Add entities now then on timer.
	 */
	public void startRun(boolean prefill) {
		createCollectibleSpawner(prefill);
		createBonusSpawners(prefill);
	}

	/**
	 * Remove all entities.
	 */
	public void reset() {
		if (collectibleTimer != null) {
			collectibleTimer.cancel();
		}
		if (bonusTimer != null) {
			bonusTimer.cancel();
		}
		if (malusTimer != null) {
			malusTimer.cancel();
		}

		// Iterate over a copy as destroying may modify entities
		Iterator<PhysicsActor> it = new ArrayList<>(entities).iterator();
		while (it.hasNext()) {
			PhysicsActor next = it.next();
			next.destroy();
		}

		if (physicsWorld != null) {
			physicsWorld.dispose();
			physicsWorld = null;
		}
		// Cleared after the loop whatever each destroy did to the list.
		entities.clear();
		bonuses.clear();
		malusList.clear();
		stopLoopingSounds();
		loopingSounds.clear();
		clear();
	}

	/**
	 * Pause this world.
	 *
	 */
	public void pause() {
		this.setPaused(true);
	}

	/**
	 * Resume this world.
	 */
	public void resume() {
		this.setPaused(false);
	}

	/**
	 * @return true if paused, false if running, null if neither paused nor
	 *         running.
	 */
	public Boolean getPaused() {
		return paused;
	}

	/**
	 * Pause or resume the spawn timers and the looping sounds.
	 *
	 * @param paused
	 *            Stop all timers if true, restart timers otherwise.
	 */
	public void setPaused(boolean paused) {
		// A null paused state means no state was ever set, so the first call always applies once
		// the timers exist. Asking for the current state again does nothing, so tasks are not
		// scheduled twice and sounds are not restarted twice. Before startRun this call does
		// nothing and paused stays null.
		if (hasTimers() && (this.paused == null || this.paused.booleanValue() != paused)) {
			this.paused = paused;
			Gdx.app.log(getClass().getSimpleName(), String.format(paused ? "World paused" : "World resumed"));
			if (paused) {
				collectibleTimer.cancel();
				bonusTimer.cancel();
				malusTimer.cancel();
				stopLoopingSounds();
			} else {
				if (!collectibleTimer.isScheduled()) {
					// The remaining time is in milliseconds and the Timer takes seconds: 2500 ms
					// left gives a delay of 2.5 s.
					Timer.schedule(collectibleTimer, collectibleTimer.getRemainingMillis() / 1000f);
				}
				if (!bonusTimer.isScheduled()) {
					Timer.schedule(bonusTimer, bonusTimer.getRemainingMillis() / 1000f);
				}
				if (!malusTimer.isScheduled()) {
					Timer.schedule(malusTimer, malusTimer.getRemainingMillis() / 1000f);
				}
				playLoopingSounds();
			}
		}
	}

	private boolean hasTimers() {
		return collectibleTimer != null && bonusTimer != null && malusTimer != null;
	}

	/**
	 * Create actors for inventory (slots and items to be filled).
	 */
	private void createInventory() {
		inventoryItemPositions = new HashMap<>();
		inventoryItemSize = new Placement(5, 5);
		inventoryRows = new ArrayList<>();

		Placement inventorySpacing = new Placement(2, 1.5f);
		Placement innerSize = defaultSize;
		Placement outerSize = new Placement(inventoryItemSize.width + inventorySpacing.width * 2, inventoryItemSize.height + inventorySpacing.height * 2);
		Map<BonusType, Integer> bonusCounts = playerData.getEntityCounts();

		// Center the slots horizontally, with a padding of 0.25 on each side
		int numberOfBonusTypes = bonusCounts.size();
		// Each slot takes its outer width plus 0.25 of padding on each side. The outer size is 5 +
		// 2 * 2 = 9 by 5 + 1.5 * 2 = 8, so three bonus types need 3 * 9.5 = 28.5.
		float totalXSpace = numberOfBonusTypes * (outerSize.width + 0.25f * 2);
		float startXPoint = (getWidth() - totalXSpace) / 2;

		for (int i = 0; i < numberOfBonusTypes; i++) {
			List<Actor> inventoryRow = new ArrayList<>();
			float slotX = startXPoint + 0.25f;
			Vector2 slotPosition = new Vector2(slotX, 0);
			Wall inventorySlot = entityFactory.createWall(slotPosition, outerSize, physicsWorld);
			addActor(inventorySlot);
			// The next slot starts after this slot and its trailing 0.25. Together with the
			// leading 0.25, slots start 9.5 apart.
			startXPoint = slotX + (outerSize.width + 0.25f);
			inventoryRow.add(inventorySlot);
			inventoryRows.add(inventoryRow);
		}

		// Items are placed inside their slots
		startXPoint = (getWidth() - totalXSpace) / 2 + inventorySpacing.width;

		int rowIndex = 0;
		for (Map.Entry<BonusType, Integer> dropItemEntry : bonusCounts.entrySet()) {
			float itemX = startXPoint + 0.25f;
			BonusType bonusType = dropItemEntry.getKey();
			Integer numberOfBonus = dropItemEntry.getValue();
			Vector2 itemPosition = new Vector2(itemX, inventorySpacing.height);
			// A position is stored for every type, including those with a count of zero.
			// scaledInventoryItemPosition only knows the types read here.
			inventoryItemPositions.put(bonusType, itemPosition);

			// Types with no remaining count get a slot but no item. rowIndex advances only when an
			// item is added.
			if (numberOfBonus > 0) {
				DropBonus dropBonus = entityFactory.createInventoryItem(itemPosition, inventoryItemSize, innerSize, bonusType, playerData);
				dropBonus.attachListener(new CollectibleDragListener(dropBonus, leftContainer, rightContainer));
				dropBonus.start();
				addEntity(dropBonus);
				inventoryRows.get(rowIndex).add(dropBonus);
				rowIndex++;
			}
			startXPoint = outerSize.width + 0.25f + itemX;
		}
	}

	/**
	 * Create the two containers.
	 */
	protected void createContainers() {
		Placement containerSize = new Placement(20, 14);
		Vector2 leftPosition = new Vector2(0, 0);
		leftContainer = entityFactory.createContainer(leftPosition, containerSize, ContainerKind.A, physicsWorld);
		addActor(leftContainer);
		Vector2 rightPosition = new Vector2(getWidth() - containerSize.width, 0);
		rightContainer = entityFactory.createContainer(rightPosition, containerSize, ContainerKind.B, physicsWorld);
		addActor(rightContainer);
	}

	/**
	 * Create timer for collectible spawning.
	 *
	 * @param prefill
	 *            Add entities now then on timer.
	 */
	protected void createCollectibleSpawner(boolean prefill) {
		final Placement spawnSize = defaultSize;
		collectibleVelocity = new CirclePoint(15);
		Class<ContainerType> type = ContainerType.class;
		RespawnBounds bounds = RespawnBounds.ranged(2, 3, 0.01f, 0.03f, 1f, 1.8f);
		RespawnZone[] zones = new RespawnZone[] { RespawnZone.LEFT, RespawnZone.RIGHT, RespawnZone.TOP };
		final RespawnSpawner<ContainerType> spawner = new RespawnSpawner<>(type, zones, worldSize, spawnSize, collectibleVelocity.getRadius(), bounds, 0.15f, 5);

		if (prefill) {
			spawner.update(50);
			leftContainer.setCount(50);

		}
		collectibleTimer = new PausableTask() {
			@Override
			public void run() {
				Gdx.app.log(GameWorld.this.getClass().getSimpleName(), "Respawing new collectible(s)");
				spawner.setSpeed(collectibleVelocity.getRadius());
				final ActorBatch<ContainerType> batch = spawner.nextBatch();
				Iterator<SpawnedActor<ContainerType>> it = batch.iterator();
				while (it.hasNext()) {
					SpawnedActor<ContainerType> next = it.next();
					Collectible actor = entityFactory.createCollectible(next.getPosition(), spawnSize, next.getType(), next.getVelocity(), next.getSpin());
					actor.attachListener(new CollectibleDragListener(actor, leftContainer, rightContainer));
					addEntity(actor);
					actor.start();
					tracker.recordSpawnedCollectible(actor.getCollectibleType());
				}
				// The task reschedules itself with each batch's delay, so spawning goes on until
				// the world is paused or disposed.
				Timer.schedule(this, batch.getDelay());
			}
		};
	}

	/**
	 * Create timers for bonus and malus spawning.
	 *
	 * @param prefill
	 *            Add entities now then on timer.
	 */
	protected void createBonusSpawners(boolean prefill) {
		final Placement spawnSize = defaultSize;
		bonusVelocity = new CirclePoint(10);
		RespawnBounds bonusBounds = RespawnBounds.fixed(20, 30);
		RespawnBounds malusBounds = RespawnBounds.fixed(10, 20);
		Class<BonusType> type = BonusType.class;
		RespawnZone[] zones = new RespawnZone[] { RespawnZone.LEFT, RespawnZone.RIGHT, RespawnZone.TOP };
		final RespawnSpawner<BonusType> bonusRespawner = new RespawnSpawner<>(type, zones, worldSize, spawnSize, bonusVelocity.getRadius(), bonusBounds, 0, 1);
		if (prefill) {
			bonusRespawner.update(50);
		}
		// Delays are in milliseconds. With prefill the first bonus may come after 5 s instead of
		// 40 s, and the first malus after 10 s instead of 50 s.
		long bonusDelay = prefill ? 5000 : 40000;
		// No task is scheduled here. Spawning starts only when setPaused(false) schedules each
		// task with its remaining time.
		bonusTimer = new PausableTask(bonusDelay) {
			@Override
			public void run() {
				Gdx.app.log(GameWorld.this.getClass().getSimpleName(), "Respawing new bonus(es)");
				bonusRespawner.setSpeed(bonusVelocity.getRadius());
				final ActorBatch<BonusType> batch = bonusRespawner.nextBatch();
				Iterator<SpawnedActor<BonusType>> it = batch.iterator();
				while (it.hasNext()) {
					SpawnedActor<BonusType> next = it.next();
					Bonus actor = entityFactory.createBonus(next.getPosition(), spawnSize, next.getType(), next.getVelocity(), next.getSpin());
					actor.attachListener(new CollectibleDragListener(actor, leftContainer, rightContainer));
					addEntity(actor);
					actor.start();
				}
				Timer.schedule(this, batch.getDelay());
			}
		};

		// Maluses spawn in the same radius as bonuses.
		final RespawnSpawner<MalusType> malusRespawner = new RespawnSpawner<>(MalusType.class, zones, worldSize, spawnSize, bonusVelocity.getRadius(), malusBounds, 0, 1);
		if (prefill) {
			malusRespawner.update(50);
		}
		long malusDelay = prefill ? 10000 : 50000;
		malusTimer = new PausableTask(malusDelay) {
			@Override
			public void run() {
				Gdx.app.log(GameWorld.this.getClass().getSimpleName(), "Respawing new malus(es)");
				malusRespawner.setSpeed(bonusVelocity.getRadius());
				final ActorBatch<MalusType> batch = malusRespawner.nextBatch();
				Iterator<SpawnedActor<MalusType>> it = batch.iterator();
				while (it.hasNext()) {
					SpawnedActor<MalusType> next = it.next();
					Malus actor = entityFactory.createMalus(next.getPosition(), spawnSize, next.getType(), next.getVelocity(), next.getSpin());
					// Maluses react to a touch listener, while collectibles and bonuses are
					// dragged towards the containers.
					actor.attachListener(new BonusTouchListener(actor));
					addEntity(actor);
					actor.start();
					// Bonuses are not counted when spawned, only when activated in addBonus.
					tracker.recordSpawnedMalus(actor.getMalusType());
				}
				Timer.schedule(this, batch.getDelay());
			}
		};
	}

	/**
	 * Create edge physical bodies as the four walls.
	 */
	protected void createWalls() {
		Placement horizontal = new Placement(worldSize.width / 2, 1f);
		Placement vertical = new Placement(1, worldSize.height / 2);

		// Each wall's centre lies 1 unit outside a world edge, so the whole world area stays open.
		new StaticWallBody(horizontal, new Vector2(worldSize.width / 2, worldSize.height + 1f), this.physicsWorld, 1, 1);
		new StaticWallBody(horizontal, new Vector2(worldSize.width / 2, -1), this.physicsWorld, 1, 1);
		new StaticWallBody(vertical, new Vector2(-1, worldSize.height / 2), this.physicsWorld, 1, 1);
		new StaticWallBody(vertical, new Vector2(worldSize.width + 1f, worldSize.height / 2), this.physicsWorld, 1, 1);
	}

	@Override
	public void draw() {
		if (debugSettings.isDebug()) {
			debugRenderer.render(this.physicsWorld, getCamera().combined);
		}
		super.draw();
	}

	@Override
	public void act(float delta) {
		// A null paused state counts as running, so the world steps even before setPaused is first
		// called.
		if (paused == null || !paused) {
			super.act(delta);
			// Actors act first, then Box2D steps with 8 velocity and 3 position iterations. Active
			// bonus and malus effects are applied after every step.
			physicsWorld.step(delta, 8, 3);
			for (Bonus bonus : bonuses) {
				bonus.triggerEffect();
			}
			for (Malus malus : malusList) {
				malus.applyMalus();
			}
		}
	}

	@Override
	public void dispose() {
		Gdx.app.log(getClass().getSimpleName(), "Disposing world");
		if (collectibleTimer != null) {
			collectibleTimer.cancel();
		}
		// All three timers are stopped so none fires against a disposed world. Looping sounds are
		// stopped so they do not outlive it.
		if (bonusTimer != null) {
			bonusTimer.cancel();
		}
		if (malusTimer != null) {
			malusTimer.cancel();
		}
		if (physicsWorld != null) {
			physicsWorld.dispose();
		}
		stopLoopingSounds();
		debugRenderer.dispose();
		super.dispose();
	}

	/**
	 * @return the main game object.
	 */
	public GameMain getGame() {
		return game;
	}

	public PlayerData getPlayerData() {
		return playerData;
	}

	/**
	 * Enable or disable all inventory actors.
	 *
	 * @param enabled
	 *            Flag applied to each inventory actor.
	 */
	public void setBonusesEnabled(boolean enabled) {
		for (List<Actor> row : inventoryRows) {
			for (Actor actor : row) {
				actor.setVisible(enabled);
			}
		}
	}

	/**
	 * Get drop bonus position for given target size.
	 *
	 * @param bonusType
	 *            Type of bonus to find position.
	 * @return Position based on object size.
	 */
	public Vector2 scaledInventoryItemPosition(BonusType bonusType, Placement size) {
		// Copy the stored position so scaling never changes it. Each axis is scaled by the ratio
		// of the target size to the stage size.
		Vector2 position = new Vector2(inventoryItemPositions.get(bonusType));
		float xCoef = size.width / getWidth();
		float yCoef = size.height / getHeight();
		position.x = xCoef * position.x;
		position.y = yCoef * position.y;
		return position;
	}

	/**
	 * Get drop bonus size for given target size.
	 *
	 * @param size
	 *            Size of potential object to potition in inventory.
	 * @return Size based on object size.
	 */
	public Placement scaledInventoryItemSize(Placement size) {
		float xCoef = size.width / getWidth();
		float yCoef = size.height / getHeight();
		return new Placement(xCoef * inventoryItemSize.width, yCoef * inventoryItemSize.height);
	}

	/**
	 * Get all entities of class T.
	 *
	 * @param type
	 *            Class of entities to find.
	 * @return List of entities with class T.
	 */
	public <T extends PhysicsActor> List<T> getEntitiesOfType(Class<T> type) {
		List<T> entitiesOfType = new ArrayList<>();
		for (PhysicsActor entity : entities) {
			// Exact class match: instances of subclasses of type are not returned.
			if (entity.getClass().equals(type)) {
				entitiesOfType.add((T) entity);
			}
		}
		return entitiesOfType;
	}

	/**
	 * Check if there is a dead collectible.
	 *
	 * @return true if a collectible has a state of DEAD.
	 */
	public boolean hasDeadCollectible() {
		List<Collectible> collectibles = getEntitiesOfType(Collectible.class);
		for (Collectible collectible : collectibles) {
			if (collectible.getStatus() == CollectibleStatus.DEAD) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get collectibles grouped by status and filtered by type.
	 *
	 * @param types
	 *            Collectible types to keep in resulting list.
	 * @return List of collectibles of given type, grouped by status.
	 */
	public Map<CollectibleStatus, List<Collectible>> groupByState(ContainerType... types) {
		List<Collectible> collectibles = getEntitiesOfType(Collectible.class);
		Map<CollectibleStatus, List<Collectible>> dispatched = new HashMap<>();
		// Every status gets a list up front, so get(status) on the result never returns null. With
		// no types given, all lists stay empty.
		for (CollectibleStatus state : CollectibleStatus.values()) {
			dispatched.put(state, new ArrayList<Collectible>());
		}
		for (Collectible collectible : collectibles) {
			if (Arrays.asList(types).contains(collectible.getCollectibleType())) {
				dispatched.get(collectible.getStatus()).add(collectible);
			}
		}
		return dispatched;
	}

	/**
	 * Enable updating and rendering in this world of an actor.
	 */
	public void addEntity(PhysicsActor e) {
		this.entities.add(e);
		// Add to the stage only if the entity is not already on this one.
		if (e.getStage() != this) {
			e.addToStage(this);
		}
		super.addActor(e);
	}

	/**
	 * Check if need to be rendered and/or updated by this world.
	 *
	 * @param e
	 *            Entity to check.
	 * @return true if entity is added.
	 */
	public boolean hasEntity(PhysicsActor e) {
		return entities.contains(e);
	}

	/**
	 * Disable updating and rendering in this world of an actor.<br>
	 * Remove it from list of entities and from stage of game world.
	 *
	 * @param e
	 *            Entity to remove.
	 */
	public void removeEntity(PhysicsActor e) {
		// The body is removed from the physics world before the actor leaves the list and the
		// stage. Actors without a body skip this.
		Body physicsBody = e.getBody();
		if (physicsBody != null) {
			this.physicsWorld.destroyBody(physicsBody);
		}
		this.entities.remove(e);
		removeActor(e);
	}

	/**
	 * Remove actor from the stage, but not from entities.
	 *
	 * @param entity
	 *            Actor to remove from drawing.
	 */
	public void removeActor(Actor entity) {
		// The entity stays in entities, so hasEntity still returns true for it.
		super.getRoot().removeActor(entity);
	}

	/**
	 * @return True if any of the two containers has a mistake.
	 */
	public boolean hasContainerMistake() {
		return leftContainer.hasMistake() || rightContainer.hasMistake();
	}

	/**
	 * @return Sum of the counts of both containers.
	 */
	public int getCollectedCount() {
		return leftContainer.getCount() + rightContainer.getCount();
	}

	/**
	 * @return Statistics for current level.
	 */
	public StatsCounter getTracker() {
		return tracker;
	}

	/**
	 * @return Physics simulated world.
	 */
	public World getPhysicsWorld() {
		return physicsWorld;
	}

	/**
	 * @return Next random collectible velocity.
	 */
	public Bounds nextCollectibleVelocity() {
		return collectibleVelocity.nextPoint();
	}

	/**
	 * @return Next random bonus velocity.
	 */
	public Bounds nextBonusVelocity() {
		return bonusVelocity.nextPoint();
	}

	public EntityFactory getEntityFactory() {
		return entityFactory;
	}

	public Container getLeftContainer() {
		return leftContainer;
	}

	public Container getRightContainer() {
		return rightContainer;
	}

	public void addBonus(Bonus bonus) {
		bonuses.add(bonus);
		this.tracker.recordActivatedBonus(bonus.getType());
	}

	public void removeBonus(Bonus bonus) {
		bonuses.remove(bonus);
	}

	/**
	 * @return The list of current active bonuses.
	 */
	public Collection<Bonus> getBonuses() {
		return bonuses;
	}

	/**
	 * Deactivate and clear the list of bonuses without removing actors from
	 * stage.
	 */
	public void clearBonuses() {
		for (Bonus bonus : bonuses) {
			bonus.setStatus(BonusStatus.INACTIVE);
		}
		bonuses.clear();
	}

	public void addMalus(Malus malus) {
		malusList.add(malus);
		this.tracker.recordActivatedMalus(malus.getMalusType());
	}

	public void removeMalus(Malus malus) {
		malusList.remove(malus);
	}

	/**
	 * @return The list of current active maluses.
	 */
	public Collection<Malus> getMaluses() {
		return malusList;
	}

	/**
	 * Add looping sounds to be stopped on level pause and restarted on resume.
	 */
	public void addLoopingSound(SoundEffect sound) {
		// Counts nested users of the same sound. Pause stops and resume restarts only sounds whose
		// count is above zero.
		Integer activeCount = loopingSounds.get(sound);
		if (activeCount == null) {
			activeCount = 0;
		}
		loopingSounds.put(sound, activeCount + 1);
		Gdx.app.log(getClass().getSimpleName(), String.format("Looping sounds after add : %s", loopingSounds));
	}

	/**
	 * Remove looping sounds to be stopped on level pause and restarted on
	 * resume.
	 */
	public boolean removeLoopingSound(SoundEffect sound) {
		// The sound must have been added before. The result is true once the last user has removed
		// it. The entry stays in the map at zero and is skipped by stop and play.
		loopingSounds.put(sound, loopingSounds.get(sound) - 1);
		Gdx.app.log(getClass().getSimpleName(), String.format("Looping sounds after remove : %s", loopingSounds));
		return loopingSounds.get(sound) == 0;
	}

	/**
	 * Stop all added looping sounds.
	 */
	public void stopLoopingSounds() {
		for (Map.Entry<SoundEffect, Integer> entry : loopingSounds.entrySet()) {
			if (entry.getValue() > 0) {
				entry.getKey().stop();
			}
		}
	}

	/**
	 * Start all added looping sounds.
	 */
	public void playLoopingSounds() {
		for (Map.Entry<SoundEffect, Integer> entry : loopingSounds.entrySet()) {
			if (entry.getValue() > 0) {
				entry.getKey().playLooped();
			}
		}
	}

	/**
	 * Move each container to the position of the other one<br>
	 * Set all attracted collectibles alive.
	 */
	public void swapContainers() {
		// Both targets are read before either container moves, so each slides over 0.2 s to the
		// other's original spot. swapWith runs after the bonuses are notified.
		MoveToAction leftSlide = Actions.moveTo(rightContainer.getX(), rightContainer.getY(), 0.2f);
		MoveToAction rightSlide = Actions.moveTo(leftContainer.getX(), leftContainer.getY(), 0.2f);
		leftContainer.addAction(leftSlide);
		rightContainer.addAction(rightSlide);
		for (Bonus bonus : bonuses) {
			bonus.onContainersSwapped();
		}
		// Attracted collectibles of types A and B are released back to ALIVE when the containers
		// trade places.
		for (Collectible attractedCollectible : groupByState(ContainerType.A, ContainerType.B).get(CollectibleStatus.ATTRACTED)) {
			attractedCollectible.setStatus(CollectibleStatus.ALIVE);
		}
		leftContainer.swapWith(rightContainer);
	}

	/**
	 * Remove bonuses and maluses, stop the remaining collectibles and animate
	 * the given collectible before setting it DEAD.
	 *
	 * @param collectible
	 *            Collectible that died.
	 */
	public void onCollectibleDeath(final Collectible collectible) {
		// Clear the active lists first, so act no longer applies their effects while the actors
		// are destroyed.
		bonuses.clear();
		malusList.clear();
		for (Bonus bonus : getEntitiesOfType(Bonus.class)) {
			bonus.destroy();
		}
		for (Malus malus : getEntitiesOfType(Malus.class)) {
			malus.destroy();
		}
		final List<Collectible> collectibles = getEntitiesOfType(Collectible.class);
		for (final Collectible neighbor : collectibles) {
			// Collectibles already collected or dropping into a container are left as they are.
			// All others are frozen in place, and all but the dying one are scaled by 3.
			if (neighbor.getStatus() != CollectibleStatus.COLLECTED && neighbor.getStatus() != CollectibleStatus.DROPPING_IN_CONTAINER) {
				ScaleToAction scaleUp = Actions.scaleTo(3, 3, 0.2f);
				neighbor.setBlinkSpeed(ActionSpeed.NONE);
				neighbor.resetBody();
				if (!neighbor.equals(collectible)) {
					neighbor.addAction(scaleUp);
				}
			}
		}
		// The dying collectible shrinks to 0.7 in 0.1 s and grows to 30 in 0.3 s. It only becomes
		// DEAD after these 0.4 s, so hasDeadCollectible stays false until then.
		ScaleToAction shrink = Actions.scaleTo(0.7f, 0.7f, 0.1f);
		ScaleToAction resize = Actions.scaleTo(30, 30, 0.3f);
		collectible.addAction(Actions.sequence(shrink, resize, Actions.run(new Runnable() {
			@Override
			public void run() {
				collectible.setStatus(CollectibleStatus.DEAD);
			}
		})));
	}

	/**
	 * Remove collectibles not collected, bonuses and maluses, then run the
	 * given callback and resume the world.
	 *
	 * @param onFinish
	 *            Callback run after a short delay.
	 */
	public void runSecondChance(Runnable onFinish) {
		EnumRandom<RespawnZone> zoneRandom = new EnumRandom<>(new RespawnZone[] { RespawnZone.TOP, RespawnZone.LEFT, RespawnZone.RIGHT });
		for (Collectible collectible : getEntitiesOfType(Collectible.class)) {
			if (collectible.getStatus() == CollectibleStatus.COLLECTED) {
				// Collected collectibles are kept only if they sit in the correct container.
				if (!collectible.isInCorrectContainer()) {
					collectible.destroy();
				}
			} else {
				Vector2 position = zoneRandom.nextValue().spawnPosition(worldSize, collectible.getSize());
				collectible.setStatus(CollectibleStatus.CLEANED_FOR_SECOND_CHANCE);
				collectible.setBlinkSpeed(ActionSpeed.NONE);
				collectible.resetBody();
				// The shrink takes half the move time (0.15 s) and runs alongside the 0.3 s move.
				// The collectible is destroyed once both end.
				ScaleToAction shrink = Actions.scaleTo(0.5f, 0.5f, 0.3f / 2);
				collectible.addAction(Actions.sequence(Actions.parallel(shrink, Actions.moveTo(position.x, position.y, 0.3f)), Actions.run(new Runnable() {
					@Override
					public void run() {
						collectible.destroy();
					}
				})));

			}
		}
		for (Bonus bonus : getEntitiesOfType(Bonus.class)) {
			bonus.destroy();
		}
		for (Malus malus : getEntitiesOfType(Malus.class)) {
			malus.destroy();
		}
		bonuses.clear();
		malusList.clear();
		leftContainer.setMistakeCount(0);
		rightContainer.setMistakeCount(0);
		// The callback runs after 0.3 s, when the clean-up moves are done. The world resumes right
		// away.
		addAction(Actions.delay(0.3f, Actions.run(onFinish)));
		setPaused(false);
	}

	/**
	 * Pass a tutorial part to the controller the first time its flag is unset,
	 * then set and save the flag.
	 */
	public void handleEvent(TutorialPart part) {
		// The flag is saved at once, so each tutorial part reaches the controller only once while
		// the flag stays set.
		if (!playerData.getFlag(part.getFlag())) {
			controller.showTutorial(part);
			playerData.setFlag(part.getFlag(), true);
			playerData.save();

		}
	}

}
