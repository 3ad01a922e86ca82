package com.selmetra.bstash.world;

import com.google.android.gms.common.api.GoogleApiClient;
import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.PreferenceSettings;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.collectible.CollectibleStatus;
import com.selmetra.bstash.collectible.ContainerType;
import com.selmetra.bstash.container.Container;
import com.selmetra.bstash.drag.PhysicsActor;
import com.selmetra.bstash.hud.TutorialPart;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.screen.GameScreen;

import org.robolectric.RuntimeEnvironment;

/** What the run tests share: a returning player's saved data and a look into the run shown. */
final class Runs
{
	private Runs()
	{
	}

	/** The saved data of a player who has seen every tutorial part; the caller changes and saves it. */
	static PlayerData returningPlayer()
	{
		PlayerData saved = saved();
		for (TutorialPart part : TutorialPart.values())
			saved.setFlag(part.getFlag(), true);
		return saved;
	}

	/** The player data as saved on the device now. */
	static PlayerData saved()
	{
		return new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
	}

	static GameController controller(GameStart start)
	{
		return ((GameScreen) start.game().getScreen()).getController();
	}

	/** Waits for a collectible that can be dragged, below the HUD's top row, and gives it. */
	static Collectible alive(GameStart start)
	{
		GameWorld world = controller(start).getWorld();
		Collectible[] found = new Collectible[1];
		start.until(() -> {
			for (Collectible collectible : world.groupByState(ContainerType.values()).get(CollectibleStatus.ALIVE))
				if (collectible.getY() + collectible.getHeight() < world.getHeight() * 0.8f)
					found[0] = collectible;
			return found[0] != null;
		}, 10);
		return found[0];
	}

	/** The container of the collectible's own kind, or of the other kind. */
	static Container container(GameWorld world, Collectible collectible, boolean own)
	{
		return (collectible.getCollectibleType() == ContainerType.A) == own ? world.getLeftContainer() : world.getRightContainer();
	}

	/** Waits until a spawned actor has come into the world, below the HUD's top row (score, pause button), or has gone. */
	static void inPlay(GameStart start, PhysicsActor actor)
	{
		start.until(() -> actor.getStage() == null || actor.isInsideStage() && actor.getY() + actor.getHeight() < actor.getStage().getHeight() * 0.8f, 8);
		start.frames(2);
	}

	/** Repeats a gesture until it has taken effect, as a player does when something passed under the finger. */
	static void retry(Runnable gesture, java.util.function.BooleanSupplier done)
	{
		for (int i = 0; i < 5 && !done.getAsBoolean(); i++)
			gesture.run();
		if (!done.getAsBoolean())
			throw new AssertionError("The gesture took no effect");
	}

	/** The Play Games client the game signed in with (the stand-in keeps what it was sent). */
	static GoogleApiClient playGames(GameStart start) throws ReflectiveOperationException
	{
		java.lang.reflect.Field field = start.game().getGameServices().getClass().getDeclaredField("apiClient");
		field.setAccessible(true);
		return (GoogleApiClient) field.get(start.game().getGameServices());
	}
}
