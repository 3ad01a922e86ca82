/*
 * Plays the game through GameStart under Robolectric and checks GameWorld. A collectible dropped
 * into its own container scores, and one dropped into the other container ends the run. Each
 * tutorial part pauses the run once and saves its flag, and reset cancels the timers, stops
 * looping sounds and drops the physics world. Helpers reach the world afresh through the current
 * GameScreen's controller, poll with start.until, and turn stage positions into screen points
 * before touching.
 */
package com.selmetra.bstash.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.audio.SoundEffect;
import com.selmetra.bstash.collectible.Collectible;
import com.selmetra.bstash.collectible.CollectibleStatus;
import com.selmetra.bstash.collectible.ContainerType;
import com.selmetra.bstash.container.Container;
import com.selmetra.bstash.container.ContainerKind;
import com.selmetra.bstash.hud.TutorialPart;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.screen.GameScreen;
import com.selmetra.common.geometry.Placement;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameWorldTest
{
	private static GameWorld world(GameStart start)
	{
		// The cast needs the current screen to be a GameScreen, so call this only after play was
		// tapped; on the menu it throws ClassCastException.
		return ((GameScreen) start.game().getScreen()).getController().getWorld();
	}

	/** The collectible at this index once it has come into the world, below the pause button. */
	private static Collectible alive(GameStart start, int index)
	{
		// The list is read anew on each poll because collectibles keep arriving; the entry at
		// index must exist, be ALIVE and have a y under 40, in the order getEntitiesOfType gives.
		start.until(() -> {
			List<Collectible> all = world(start).getEntitiesOfType(Collectible.class);
			return all.size() > index && all.get(index).getStatus() == CollectibleStatus.ALIVE && all.get(index).getY() < 40;
		}, 5);
		return world(start).getEntitiesOfType(Collectible.class).get(index);
	}

	/**
	 * A screen point just inside the outer bottom corner of the collectible's own or other container: dropped
	 * there, the collectible lands in it wherever the finger holds it.
	 */
	private static Vector2 into(GameStart start, Collectible collectible, boolean own)
	{
		// Type A belongs to the left container, and comparing with own flips that for the other
		// one: type B with own false gives false == false, so left.
		boolean left = (collectible.getCollectibleType() == ContainerType.A) == own;
		Container container = left ? world(start).getLeftContainer() : world(start).getRightContainer();
		float x = left ? container.getX() + 1 : container.getX() + container.getWidth() - 1;
		// Container positions are stage units while drags take screen points, hence the
		// conversion.
		return world(start).stageToScreenCoordinates(new Vector2(x, container.getY() + 1));
	}

	@Test
	public void aCollectibleInItsOwnContainerScoresAndOneInTheOtherEndsTheRun()
	{
		// Both flags are saved before launch so the drag and mix-up tutorial parts don't pause the
		// run between the two drops.
		PlayerData saved = GameStart.saved();
		saved.setFlag(Flag.TUTORIAL_PART_COLLECTIBLE_DRAG_SHOWED, true);
		saved.setFlag(Flag.TUTORIAL_PART_COLLECTIBLE_MIX_UP_SHOWED, true);
		saved.save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");

		Collectible first = alive(start, 0);
		start.drag(first, into(start, first, true)).seconds(0.5f);
		assertEquals(CollectibleStatus.COLLECTED, first.getStatus());
		assertNotNull(start.label("1"));
		assertNull(start.button("restartButton"));

		Collectible second = alive(start, 1);
		start.drag(second, into(start, second, false)).seconds(0.5f);
		// The wrong container ends the run: the restart button replaces the pause button and the
		// world stays paused.
		assertNotNull(start.button("restartButton"));
		assertNull(start.button("pauseButton"));
		assertTrue(world(start).getPaused());
	}

	@Test
	public void eachTutorialPartPausesTheRunOnceAndIsSaved()
	{
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		GameWorld world = world(start);

		seesPart(start, "tutorial.collectibles.part.1", TutorialPart.COLLECTIBLE_DRAG);
		Collectible first = alive(start, 0);
		// Both kinds have come; a collectible dropped outside the containers comes alive again.
		world.getTracker().recordSpawnedCollectible(ContainerType.A);
		world.getTracker().recordSpawnedCollectible(ContainerType.B);
		// With both kinds recorded, the collectible dropped where it lies, outside both
		// containers, brings up the mix-up part.
		letGo(start, first);
		seesPart(start, "tutorial.collectibles.part.3", TutorialPart.COLLECTIBLE_MIX_UP);
		letGo(start, first);
		assertFalse(world.getPaused());
		// The next bonus and malus come now instead of after 40 and 50 s.
		world.bonusTimer.cancel();
		world.bonusTimer.run();
		seesPart(start, "tutorial.bonuses.part", TutorialPart.BONUS_DISCOVERY);
		world.malusTimer.cancel();
		world.malusTimer.run();
		seesPart(start, "tutorial.maluses.part", TutorialPart.MALUS_DISCOVERY);
		// Decaying by all but 2 of its health brings up the explode part; with a health of 10 the
		// amount passed is 8.
		first.applyDecay(first.getHealth() - 2f);
		seesPart(start, "tutorial.collectibles.part.2", TutorialPart.COLLECTIBLE_EXPLODE);
	}

	@Test
	public void aResetStopsTimersAndSoundsAndForgetsItsPhysicsWorldAndWallsStandWhereTheirContainerIs()
	{
		Runs.returningPlayer().save();
		GameStart start = GameStart.launch().untilMenu().tap("playButton");
		GameWorld world = world(start);
		start.until(() -> world.bonusTimer.isScheduled() && world.malusTimer.isScheduled(), 2);

		// The expected wall body at 10, 43.5 within 0.01 is this container's x 0 plus half of 20,
		// and its y 30 plus 14 less 0.5.
		world.getEntityFactory().createContainer(new Vector2(0, 30), new Placement(20, 14), ContainerKind.A, world.getPhysicsWorld());
		Array<Body> bodies = new Array<>();
		world.getPhysicsWorld().getBodies(bodies);
		boolean topWall = false;
		for (Body body : bodies)
			topWall |= body.getPosition().epsilonEquals(10, 43.5f, 0.01f);
		assertTrue(topWall);

		List<String> calls = new ArrayList<>();
		// The proxy records each Sound method name and returns null, enough for void methods such
		// as stop; a method returning a primitive, such as play's long, would throw
		// NullPointerException on unboxing.
		Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				});
		world.addLoopingSound(new SoundEffect("loop", sound, world.getPlayerData()));
		world.reset();
		assertFalse(world.bonusTimer.isScheduled());
		assertFalse(world.malusTimer.isScheduled());
		assertTrue(calls.contains("stop"));
		assertNull(world.getPhysicsWorld());

		// After reset the bonus timer still reports over 30000 ms left, and a second reset must
		// leave that figure unchanged.
		long left = world.bonusTimer.getRemainingMillis();
		assertTrue(left > 30000);
		world.reset();
		assertEquals(left, world.bonusTimer.getRemainingMillis());
	}

	/** A finger picks the collectible up and lets it go where it is. */
	private static void letGo(GameStart start, Collectible collectible)
	{
		Vector2 at = GameStart.screenPoint(collectible);
		start.touch(MotionEvent.ACTION_DOWN, at.x, at.y).touch(MotionEvent.ACTION_MOVE, at.x + 1, at.y).touch(MotionEvent.ACTION_UP, at.x + 1, at.y);
	}

	private static void seesPart(GameStart start, String message, TutorialPart part)
	{
		String text = start.game().getResourceLoader().getMessage(message);
		start.until(() -> start.label(text) != null, 3);
		assertTrue(world(start).getPaused());
		assertTrue(GameStart.saved().getFlag(part.getFlag()));
		start.tap("playGreenButton");
		assertFalse(world(start).getPaused());
	}
}
