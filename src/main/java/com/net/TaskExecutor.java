package com.net;

/**
 * Runs tasks on behalf of a {@link SelectorHandler}.
 */
public interface TaskExecutor
{
    /**
     * Causes the specified {@link Runnable} to be executed.
     */
    void execute(Runnable command);
}
