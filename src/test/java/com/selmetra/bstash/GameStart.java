package com.selmetra.bstash;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.selmetra.device.GpuStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
		launch().seconds(Float.parseFloat(System.getProperty("start.seconds", "5")));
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
				SystemClock.sleep(wait / 1_000_000L);
			lastFrame = System.nanoTime();
			graphics.onDrawFrame(gl10);
			ShadowLooper.idleMainLooper();
		}
		return this;
	}

	public GameStart seconds(float seconds)
	{
		return frames(Math.max(1, Math.round(seconds * 60)));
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
}
