package com.selmetra.bstash;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.screen.MainMenuScreen;
import com.selmetra.device.GpuStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * The start: does the host's part for AndroidLauncher under Robolectric (the device's render thread,
 * GPU and fingers) and runs the game. `mvn test -Dtest=GameStart` runs it for a while, printing
 * the app's log; tests drive the game through it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart
{
	private static final long FRAME_NANOS = 1_000_000_000L / 60;

	public ActivityController<AndroidLauncher> controller;
	public AndroidLauncher activity;
	public AndroidGraphics graphics;
	public View view;
	private GL10 gl10;
	private long lastFrame;
	private long downTime;

	@Test
	public void run()
	{
		GameStart start = launch().untilMenu();
		System.out.println("Main menu shown: " + start.game().getScreen());
		start.seconds(Float.parseFloat(System.getProperty("start.seconds", "5")));
	}

	public static GameStart launch()
	{
		ShadowLog.stream = System.out;
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		GameStart start = new GameStart();
		start.controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		start.activity = start.controller.get();
		start.graphics = (AndroidGraphics) start.activity.getGraphics();
		start.view = start.graphics.getView();
		start.gl10 = GpuStandIn.gl10();
		start.graphics.onSurfaceCreated(start.gl10, null);
		start.graphics.setGL20(GpuStandIn.gl20());
		start.graphics.onSurfaceChanged(start.gl10, start.view.getResources().getDisplayMetrics().widthPixels,
				start.view.getResources().getDisplayMetrics().heightPixels);
		start.frames(1);
		return start;
	}

	public GameMain game()
	{
		return (GameMain) activity.getApplicationListener();
	}

	/** Runs frames at the device's pace, so that game time and libGDX's timers agree. */
	public GameStart frames(int count)
	{
		for (int i = 0; i < count; i++)
		{
			long wait = lastFrame + FRAME_NANOS - System.nanoTime();
			if (wait > 0)
				LockSupport.parkNanos(wait);
			lastFrame = System.nanoTime();
			graphics.onDrawFrame(gl10);
			ShadowLooper.idleMainLooper(FRAME_NANOS, TimeUnit.NANOSECONDS);
		}
		return this;
	}

	public GameStart seconds(float seconds)
	{
		return frames(Math.max(1, Math.round(seconds * 60)));
	}

	/** Runs frames until the condition holds; fails after the given seconds of game time. */
	public GameStart until(BooleanSupplier condition, float seconds)
	{
		for (int frame = 0; !condition.getAsBoolean(); frame++)
		{
			if (frame > seconds * 60)
				throw new AssertionError("Not reached in " + seconds + " s");
			frames(1);
		}
		return this;
	}

	/** Runs the launch through loading until the main menu shows. */
	public GameStart untilMenu()
	{
		return until(() -> game().getScreen() instanceof MainMenuScreen, 120);
	}

	/** The shown label with this text on the stages that take touches, or null. */
	public Label label(String text)
	{
		for (Stage stage : stages())
			for (Actor actor : all(stage.getRoot(), new ArrayList<>()))
				if (actor instanceof Label && actor.isVisible() && actor.ancestorsVisible()
						&& text.contentEquals(((Label) actor).getText()))
					return (Label) actor;
		return null;
	}

	/** The player data saved on the device: change and save it before the launch, or read what the game saved. */
	public static PlayerData saved()
	{
		return new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
	}

	/** A Gdx.app that takes the log calls, for rules tested without the launch. */
	public static void logOnly()
	{
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] { Application.class }, (proxy, method, args) -> null);
	}

	public GameStart touch(int action, float x, float y)
	{
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		return frames(2);
	}

	/** A finger's tap at the middle of an actor on its stage. */
	public GameStart tap(Actor actor)
	{
		Vector2 point = screenPoint(actor);
		return touch(MotionEvent.ACTION_DOWN, point.x, point.y).touch(MotionEvent.ACTION_UP, point.x, point.y);
	}

	/** A finger drags from the middle of one actor to the middle of another, in steps. */
	public GameStart drag(Actor from, Actor to)
	{
		Vector2 start = screenPoint(from);
		Vector2 end = screenPoint(to);
		touch(MotionEvent.ACTION_DOWN, start.x, start.y);
		for (int step = 1; step <= 10; step++)
			touch(MotionEvent.ACTION_MOVE, start.x + (end.x - start.x) * step / 10, start.y + (end.y - start.y) * step / 10);
		return touch(MotionEvent.ACTION_UP, end.x, end.y);
	}

	/** A finger drags from the middle of an actor to a point of the screen, in steps. */
	public GameStart drag(Actor from, Vector2 end)
	{
		Vector2 start = screenPoint(from);
		touch(MotionEvent.ACTION_DOWN, start.x, start.y);
		for (int step = 1; step <= 10; step++)
			touch(MotionEvent.ACTION_MOVE, start.x + (end.x - start.x) * step / 10, start.y + (end.y - start.y) * step / 10);
		return touch(MotionEvent.ACTION_UP, end.x, end.y);
	}

	/** The stages that take the player's touches now. */
	public List<Stage> stages()
	{
		List<Stage> stages = new ArrayList<>();
		InputProcessor input = Gdx.input.getInputProcessor();
		if (input instanceof Stage)
			stages.add((Stage) input);
		else if (input instanceof InputMultiplexer)
			for (InputProcessor processor : ((InputMultiplexer) input).getProcessors())
				if (processor instanceof Stage)
					stages.add((Stage) processor);
		return stages;
	}

	/** The shown button whose style the skin names so, or null. */
	public Button button(String style)
	{
		Skin skin = game().getResourceLoader().getSkin();
		for (Stage stage : stages())
			for (Actor actor : all(stage.getRoot(), new ArrayList<>()))
				if (actor instanceof Button && actor.isVisible() && actor.ancestorsVisible()
						&& style.equals(skin.find(((Button) actor).getStyle())))
					return (Button) actor;
		return null;
	}

	public GameStart tap(String style)
	{
		Button button = button(style);
		if (button == null)
			throw new AssertionError("No button " + style + " shown");
		return tap(button);
	}

	/** The first actor of the given class on the stages that take touches, or null. */
	public <T extends Actor> T actor(Class<T> type)
	{
		for (Stage stage : stages())
			for (T actor : actors(stage.getRoot(), type))
				return actor;
		return null;
	}

	private static List<Actor> all(Group group, List<Actor> found)
	{
		for (Actor child : group.getChildren())
		{
			found.add(child);
			if (child instanceof Group)
				all((Group) child, found);
		}
		return found;
	}

	/** The actors of a kind under a group, in drawing order. */
	public static <T extends Actor> List<T> actors(Group group, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Actor actor : all(group, new ArrayList<>()))
			if (type.isInstance(actor))
				found.add(type.cast(actor));
		return found;
	}

	public static Vector2 screenPoint(Actor actor)
	{
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		return actor.getStage().stageToScreenCoordinates(point);
	}

	public GameStart back()
	{
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return frames(2);
	}

	/**
	 * Pauses and stops the activity. AndroidGraphics.pause() queues the pause on the game view's
	 * GL thread, which runs queued events even without a surface; this waits until it has run.
	 */
	public GameStart stop()
	{
		controller.pause().stop();
		CountDownLatch done = new CountDownLatch(1);
		((GLSurfaceView) view).queueEvent(done::countDown);
		try
		{
			if (!done.await(4, TimeUnit.SECONDS))
				throw new AssertionError("The GL thread did not run the pause");
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
		return this;
	}
}
