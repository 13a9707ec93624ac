/*
 * Handles uncaught exceptions: every failure is logged first. When the failure is a memory failure
 * and both the error handler and config exist, the out-of-memory message is shown instead.
 * Everything else is chained to whatever default handler existed when this one was constructed.
 */
package com.dortarix.client.display;

import com.dortarix.switch_.render.ErrorHandler;
import com.dortarix.switch_.render.Globals;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Last handler for exceptions no thread caught: logs them to console.log, turns an out-of-memory
 * failure into the fatal message the error handler shows, and hands everything else on to the
 * handler that was installed before it (on Android, the one that ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static final Logger log = LoggerFactory.getLogger(CrashHandler.class);
    /**
     * Captured when the handler is constructed, not when it runs. When it is null there was no
     * default handler, and failures other than memory ones are only logged.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable error)
    {
        log.error("Uncaught exception in thread " + thread.getName(), error);
        if (error instanceof OutOfMemoryError && Globals.errorHandler != null && Globals.config != null)
        {
            Globals.errorHandler.showOutOfMemoryMessage();
            return;
        }
        // Covers exceptions that ErrorHandler.isOutOfMemory recognises as memory failures. Like
        // the check above, it needs errorHandler and config to be set; otherwise the failure falls
        // through to the previous handler.
        if (error instanceof Exception && ErrorHandler.isOutOfMemory((Exception) error)
            && Globals.errorHandler != null && Globals.config != null)
        {
            Globals.errorHandler.showOutOfMemoryMessage();
            return;
        }
        if (previous != null)
        {
            previous.uncaughtException(thread, error);
        }
    }
}
