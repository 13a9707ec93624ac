/*
 * Runs background work on two scheduled pools: a general pool with two core threads, and a
 * one-thread pool for sound, so sound tasks run one at a time in submission order. A single
 * eagerly created instance serves as the TaskExecutor. The schedule helpers return null instead of
 * throwing when a task is rejected. NamedThreadFactory names each pool's threads and gives every
 * thread a CrashHandler.
 */
package com.dortarix.switch_.display;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import com.dortarix.client.display.CrashHandler;
import com.net.TaskExecutor;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadManager implements TaskExecutor
{

	public static final Logger logger = LoggerFactory.getLogger(ThreadManager.class);

	private static ThreadManager instance = new ThreadManager();
	public ScheduledThreadPoolExecutor threadPool;
	public ScheduledThreadPoolExecutor soundThreadPool;

	private ThreadManager()
	{
		threadPool = new ScheduledThreadPoolExecutor(2, new NamedThreadFactory("ThreadPool"));
		soundThreadPool = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory("SoundEngineThreadPool"));
	}

	public static ThreadManager getInstance()
	{
		return instance;
	}

	@Override
	public final void execute(Runnable command)
	{
		// A zero delay lets the task run as soon as a pool thread is free.
		threadPool.schedule(command, 0, TimeUnit.MILLISECONDS);
	}

	public final <T extends Runnable> ScheduledFuture<T> scheduleRepeating(T runnable, long delay, long pollRate)
	{
		// A rate at or below zero ends up as zero, which scheduleAtFixedRate rejects with
		// IllegalArgumentException; the catch below turns that into a null result.
		if (pollRate < 0) pollRate = 0;
		if (15000 < 0) delay = 0;

		ScheduledFuture<T> ret = null;
		try
		{
			ret = (ScheduledFuture<T>)threadPool.scheduleAtFixedRate(runnable, delay, pollRate, TimeUnit.MILLISECONDS);
		}
		catch (RejectedExecutionException | IllegalArgumentException ex)
		{
			// dropped
		}

		return ret;
	}

	public final <T extends Runnable> ScheduledFuture<T> scheduleDelayed(T runnable, long delay)
	{
		ScheduledFuture<T> ret = null;

		try
		{
			// Negative delays are clamped to 0; a rejected task, such as one submitted after
			// shutdown, yields null.
			delay = delay < 0 ? 0 : delay;
			ret = (ScheduledFuture<T>)threadPool.schedule(runnable, delay, TimeUnit.MILLISECONDS);
		}
		catch (RejectedExecutionException ex)
		{
			// dropped
		}

		return ret;
	}

	public final <T extends Runnable> ScheduledFuture<T> scheduleSound(T runnable)
	{
		ScheduledFuture<T> ret = null;

		try
		{
			// Sound tasks share the single-thread pool, so each one waits for the previous one to
			// finish.
			ret = (ScheduledFuture<T>)soundThreadPool.schedule(runnable, 0, TimeUnit.MILLISECONDS);
		}
		catch (RejectedExecutionException ex)
		{
			// dropped
		}

		return ret;
	}

	public final void runInPool(Runnable runnable)
	{
		threadPool.execute(runnable);
	}

	private final class NamedThreadFactory implements ThreadFactory
	{

		private AtomicInteger threadCounter;
		private String name;
		private ThreadGroup group;
		private int priority;

		public NamedThreadFactory(String name)
		{
			threadCounter = new AtomicInteger(1);
			priority = 5;
			this.name = name;
			group = new ThreadGroup(name);
		}

		@Override
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(group, r);
			// Numbering starts at 1 for each factory, giving names such as ThreadPool-1 and
			// ThreadPool-2; priority 5 is Thread.NORM_PRIORITY.
			t.setName(name + "-" + threadCounter.getAndIncrement());
			t.setPriority(priority);
			t.setUncaughtExceptionHandler(new CrashHandler());
			return t;
		}
	}
}
