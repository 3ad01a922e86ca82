package com.selmetra.timer;

import com.badlogic.gdx.utils.Timer;

public abstract class PausableTask extends Timer.Task
{
	private long remainingMillis;

	public PausableTask()
	{
		remainingMillis = 0;
	}

	public PausableTask(long remainingMillis)
	{
		this.remainingMillis = remainingMillis;
	}

	public long getRemainingMillis()
	{
		return remainingMillis;
	}

	@Override
	public void cancel()
	{
		// Remember how much time was left before the task gets cancelled; an unscheduled task keeps what it had
		if (isScheduled())
			remainingMillis = getExecuteTimeMillis() - System.nanoTime() / 1000000L;
		super.cancel();
	}
}
