/*
 * Scheduled thread pool that forwards the failure of each completed task to the worker thread's
 * uncaught exception handler.
 */
package com.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * An extension to {@link ScheduledThreadPoolExecutor} that reports all exceptions from all tasks to {@link Thread}'s
 * {@link Thread.UncaughtExceptionHandler}.
 * 
 * @see Thread#getUncaughtExceptionHandler()
 */
public final class ExceptionReportingExecutor extends ScheduledThreadPoolExecutor
{
	public ExceptionReportingExecutor(final int size, final ThreadFactory tf)
	{
		super(size, tf);
	}
	
	@Override
	protected final void afterExecute(Runnable r, Throwable t)
	{
		super.afterExecute(r, t);
		
		// Submitted tasks run wrapped in futures that catch their own exceptions, so t is null and
		// the failure is recovered through get(); a periodic task that has not finished is
		// skipped.
		Future<?> f = (Future<?>) r;
		if(!f.isDone())
		{
			return;
		}
		try
		{
			f.get();
		}
		catch(ExecutionException e)
		{
			Thread thread = Thread.currentThread();
			// get() wraps the failure, so the task's own exception is reported; cancelled tasks
			// are ignored below.
			thread.getUncaughtExceptionHandler().uncaughtException(thread, e.getCause());
		}
		catch(InterruptedException | CancellationException ignore)
		{
		}
	}
}
